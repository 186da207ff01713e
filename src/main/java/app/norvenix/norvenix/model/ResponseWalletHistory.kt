/*
 * Deserializes a reply whose data array becomes a list of WalletHistoryItem, alongside success,
 * code and msg.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.SerializedName

class ResponseWalletHistory(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: List<WalletHistoryItem>
)
