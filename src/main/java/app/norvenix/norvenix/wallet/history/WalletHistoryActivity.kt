/*
 * Shows the user's wallet history as a paged list and acts as the view for
 * WalletHistoryPresenterImpl. onCreate asks for page 1. The presenter answers through
 * showWalletHistoryLoading, showError or showWalletHistory, and each of these toggles the loading,
 * error and list views so that only one is visible. Later pages are requested through the
 * adapter's load-more callback and appended to the same adapter.
 */
package app.norvenix.norvenix.wallet.history

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.norvenix.norvenix.R
import app.norvenix.norvenix.model.WalletHistoryItem
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import kotlinx.android.synthetic.main.activity_wallet_history.*

class WalletHistoryActivity : AppCompatActivity(), WalletHistoryContract.WalletHistoryView, WalletHistoryAdapter.LoadMoreListener {

    // Null until the first page arrives. The retry button sets it back to null so the next result
    // rebuilds the list instead of appending to it.
    private var walletHistoryAdapter: WalletHistoryAdapter? = null

    lateinit var walletHistoryPresenter: WalletHistoryContract.WalletHistoryPresenter

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WalletHistoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_history)

        setupToolbar()

        walletHistoryPresenter = WalletHistoryPresenterImpl(this)
        // The first load and a retry pass true. Load-more requests pass false.
        walletHistoryPresenter.loadWalletHistory(1, true)

        try_again_notification.setOnClickListener{
            walletHistoryAdapter = null
            walletHistoryPresenter.loadWalletHistory(1, true)
        }

    }

    override fun showWalletHistoryLoading() {
        loading_view_notification.setVisible()
        error_view_notification.setVisibilityGone()
        walletHistory_rv.setVisibilityGone()
    }

    // Does nothing while no adapter exists yet.
    override fun removeLoadMore() {
        walletHistoryAdapter?.removeLoadMore()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Wallet History"
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // The message is not displayed. Only the generic error view is shown.
    override fun showError(message: String) {
        loading_view_notification.setVisibilityGone()
        error_view_notification.setVisible()
        walletHistory_rv.setVisibilityGone()
    }

    override fun showWalletHistory(walletHistory: List<WalletHistoryItem>) {
        error_view_notification.setVisibilityGone()
        walletHistory_rv.setVisible()

        loading_view_notification.setVisibilityGone()

        // The first page creates the adapter and layout manager once. Every later page goes
        // through addHistory instead.
        if (walletHistoryAdapter == null) {
            // trailing item that the adapter shows as the load-more row
            walletHistoryAdapter = WalletHistoryAdapter(walletHistory.toMutableList().apply {
                add(WalletHistoryItem(1, "","", 1, 1, 3, ""))
            }, this)
            walletHistory_rv.layoutManager = LinearLayoutManager(this)
            walletHistory_rv.adapter = walletHistoryAdapter
        } else {
            walletHistoryAdapter?.addHistory(walletHistory)
        }
    }

    // The adapter supplies the page number to fetch. Passing false keeps this apart from the first
    // and retried loads.
    override fun onLoadMoreClicked(currentPage: Int) {
        walletHistoryPresenter.loadWalletHistory(currentPage, false)
    }
}
