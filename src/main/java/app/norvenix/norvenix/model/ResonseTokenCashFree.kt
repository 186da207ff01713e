/*
 * Holds status, message and cftoken parsed from a JSON reply; Gson leaves keys missing from the
 * reply null.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResonseTokenCashFree {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("cftoken")
    @Expose
    var cftoken: String? = null
}
