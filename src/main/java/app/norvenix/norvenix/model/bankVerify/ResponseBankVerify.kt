/*
 * Top level of a bank check reply, filled from JSON: status, subCode and message strings next to
 * the nested Data with the account details.
 */
package app.norvenix.norvenix.model.bankVerify

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseBankVerify {

    @SerializedName("data")
    @Expose
    var data: Data? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("subCode")
    @Expose
    var subCode: String? = null


}
