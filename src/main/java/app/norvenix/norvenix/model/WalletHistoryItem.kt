/*
 * One wallet history entry; as a data class it compares by all seven fields, with amounts as Ints
 * and date left an unparsed String.
 */
package app.norvenix.norvenix.model

import com.google.gson.annotations.SerializedName

data class WalletHistoryItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("u_ref_id")
    val u_ref_id: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("old_amount")
    val old_amount: Int,
    @SerializedName("type_id")
    val type_id: Int,
    @SerializedName("date")
    val date: String
)
