/*
 * The vendor coupon reply, mapped from JSON by Gson: code, success flag, list of coupons and
 * nested vendor Data.
 */
package app.norvenix.norvenix.model.qrcode

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseVendorCoupons {
    @SerializedName("code")
    @Expose
    var code: Int? = null

    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("coupon")
    @Expose
    var coupon: List<Coupon>? = null

    @SerializedName("data")
    @Expose
    var data: Data? = null
}
