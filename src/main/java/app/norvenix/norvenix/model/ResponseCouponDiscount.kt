/*
 * Maps a JSON reply with a success flag, discount, msg and numeric code; discount is kept as a
 * String, so arithmetic needs a parse first.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseCouponDiscount {
    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("discount")
    @Expose
    var discount: String? = null

    @SerializedName("msg")
    @Expose
    var msg: String? = null

    @SerializedName("code")
    @Expose
    var code: Int? = null
}
