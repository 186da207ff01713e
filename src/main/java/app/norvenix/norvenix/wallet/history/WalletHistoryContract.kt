/*
 * Pairs the wallet history screen's display callbacks with the presenter call that fetches one
 * page, where isFirst marks the initial load.
 */
package app.norvenix.norvenix.wallet.history

import app.norvenix.norvenix.model.WalletHistoryItem

interface WalletHistoryContract {
    interface WalletHistoryView {
        fun showWalletHistory(walletHistory: List<WalletHistoryItem>)
        fun removeLoadMore()
        fun showError(message: String)
        fun showWalletHistoryLoading()
    }

    interface WalletHistoryPresenter {
        fun loadWalletHistory(page: Int, isFirst:Boolean)
    }
}
