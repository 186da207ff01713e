/*
 * Holds the data part of a bank account check reply: whether the account exists, the amount
 * deposited, the name held at the bank and a reference id, all kept as strings.
 */
package app.norvenix.norvenix.model.bankVerify

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {

    @SerializedName("accountExists")
    @Expose
    var accountExists: String? = null

    @SerializedName("amountDeposited")
    @Expose
    var amountDeposited: String? = null


    @SerializedName("nameAtBank")
    @Expose
    var nameAtBank: String? = null


    @SerializedName("refId")
    @Expose
    var refId: String? = null
}
