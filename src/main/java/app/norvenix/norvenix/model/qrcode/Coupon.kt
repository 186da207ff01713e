/*
 * A coupon offered by a vendor, mapped from JSON by Gson: id, user amount, vendor id, name, image
 * and a static flag.
 */
package app.norvenix.norvenix.model.qrcode

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Coupon {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("user_amount")
    @Expose
    var userAmount: String? = null

    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null

    @SerializedName("coupon_name")
    @Expose
    var couponName: String? = null


    @SerializedName("coupon_image")
    @Expose
    var couponImage: String? = null


    /**
     * The static flag arrives as a string, not a Boolean, so callers compare its text.
     */
    @SerializedName("is_static")
    @Expose
    var isStatic: String? = null

}
