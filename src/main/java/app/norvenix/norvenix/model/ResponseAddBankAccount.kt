/*
 * Carries the subCode, message and status strings of a JSON reply; each stays null when Gson finds
 * no matching key.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseAddBankAccount {
    @SerializedName("subCode")
    @Expose
    var subCode: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
