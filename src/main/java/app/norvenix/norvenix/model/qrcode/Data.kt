/*
 * Vendor details from the QR coupon reply: vendor id, name, email, image and message, two QR
 * links, a quiz link and a survey flag.
 */
package app.norvenix.norvenix.model.qrcode

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("message_vendor")
    @Expose
    var messageVendor: String? = null

    @SerializedName("first_qr_link")
    @Expose
    var firstQrLink: String? = null

    @SerializedName("second_qr_link")
    @Expose
    var secondQrLink: String? = null

    @SerializedName("email_vendor")
    @Expose
    var emailVendor: String? = null

    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null

    @SerializedName("vendor_image")
    @Expose
    var vendorImage: String? = null

    @SerializedName("quiz_id_link")
    @Expose
    var quizIdLink: String? = null

    /**
     * The only Boolean field here; null means the key was absent, so a check for true treats
     * missing as false.
     */
    @SerializedName("is_survey")
    @Expose
    var isSurvey: Boolean? = null

    @SerializedName("vendor_name")
    @Expose
    var vendorName: String? = null
}
