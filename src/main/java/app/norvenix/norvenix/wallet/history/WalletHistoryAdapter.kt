/*
 * Shows wallet history entries in a RecyclerView, followed by a final row that asks for the next
 * page when tapped. getItemViewType picks a row kind from each entry's type_id, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder either fills in an entry or wires up the tap.
 * A tap raises currentPage and passes it to the listener. The caller then either splices the new
 * page in with addHistory or drops the final row with removeLoadMore. Both of these treat the
 * list's last element as the load-more row.
 */
package app.norvenix.norvenix.wallet.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.model.WalletHistoryItem

class WalletHistoryAdapter(private val walletHistoryList: MutableList<WalletHistoryItem>, private val loadMoreListener: LoadMoreListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes. onCreateViewHolder builds a load-more holder for any type other than
     * HISTORY_ITEM.
     */
    val LOAD_MORE = 0
    val HISTORY_ITEM = 1
    /**
     * Page already shown, so the first tap requests page 2 and the next tap requests page 3.
     */
    var currentPage = 1

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amount: TextView = itemView.findViewById(R.id.amount)
        val transactionType: TextView = itemView.findViewById(R.id.transactionType)
        val date: TextView = itemView.findViewById(R.id.transactionDate)
        val message: TextView = itemView.findViewById(R.id.message)
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val loadMore: TextView = itemView.findViewById(R.id.load_more)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_load_more)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HISTORY_ITEM) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            val view = layoutInflater.inflate(R.layout.wallet_history_single_item, viewGroup, false)
            return HistoryViewHolder(view)
        } else {
            return LoadMoreViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.load_more_single_item,
                    viewGroup,
                    false
                )
            )
        }
    }

    // Items with type_id 3 are the "load more" row
    override fun getItemViewType(position: Int): Int {
        return if (walletHistoryList[position].type_id == 3)
            LOAD_MORE
        else
            HISTORY_ITEM
    }

    override fun getItemCount(): Int {
        return walletHistoryList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HistoryViewHolder) {
            // The amount is shown as its string form after "Rs.".
            viewHolder.amount.text = "Rs." + walletHistoryList[position].amount.toString()
            viewHolder.date.text = walletHistoryList[position].date
            viewHolder.message.text = walletHistoryList[position].message
            // Only type_id 1 counts as a credit; every other id gets the red "Deducted" style.
            // Load-more rows never reach this branch because they use the other holder.
            if (walletHistoryList[position].type_id == 1) {
                viewHolder.transactionType.text = "Credited"
                viewHolder.transactionType.background = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.transaction_type_green_bg)
            } else {
                viewHolder.transactionType.text = "Deducted"
                viewHolder.transactionType.background = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.transaction_type_red_bg)
            }
        } else if (viewHolder is LoadMoreViewHolder) {
            // Holders are recycled, so each bind sets the label back to visible and hides the
            // spinner, undoing any earlier tap.
            viewHolder.loadMore.setVisible()
            viewHolder.progressBar.setVisibilityGone()
            viewHolder.loadMore.setOnClickListener {
                // The spinner stays visible until the next rebind, which happens when addHistory
                // or removeLoadMore calls notifyDataSetChanged.
                viewHolder.loadMore.setVisibilityGone()
                viewHolder.progressBar.setVisible()
                currentPage += 1
                loadMoreListener.onLoadMoreClicked(currentPage)
            }
        }
    }

    // Inserts the new items before the trailing "load more" row
    fun addHistory(newWalletHistoryItem: List<WalletHistoryItem>) {
        // On an empty list, last() throws NoSuchElementException, so this needs at least the
        // trailing row to be present.
        var item = walletHistoryList.last()
        walletHistoryList.removeAt(walletHistoryList.lastIndex)
        walletHistoryList.addAll(newWalletHistoryItem)
        walletHistoryList.add(item)
        // A full rebind also resets the load-more row from its spinner back to the label.
        notifyDataSetChanged()
    }

    /**
     * Drops the last element, meant for when no further pages exist. On an empty list,
     * removeAt(-1) throws.
     */
    fun removeLoadMore() {
        walletHistoryList.removeAt(walletHistoryList.lastIndex)
        notifyDataSetChanged()
    }

    interface LoadMoreListener {
        fun onLoadMoreClicked(currentPage: Int)
    }

}
