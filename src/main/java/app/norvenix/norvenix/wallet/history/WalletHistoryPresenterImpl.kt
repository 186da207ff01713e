/*
 * Fetches one page of wallet history for the cached user and routes the result to the view. On the
 * first load it shows a loading state and sends error messages to the view. On later pages, an
 * unsuccessful or non-510 reply removes the load-more row instead. Network failures always go to
 * showError, whatever the page.
 */
package app.norvenix.norvenix.wallet.history

import app.norvenix.norvenix.model.ResponseWalletHistory
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class WalletHistoryPresenterImpl(
    private val walletHistoryView: WalletHistoryContract.WalletHistoryView
) : WalletHistoryContract.WalletHistoryPresenter {


    override fun loadWalletHistory(
        page: Int,
        isFirst: Boolean
    ) {
        if (isFirst) {
            walletHistoryView.showWalletHistoryLoading()
        }
        // The page number is sent as a string, together with the cached user's uRefId and a fixed
        // "5".
        val requestWalletHistory =
            RestManager.getRestService().getWalletHistory(Cache.userInfo.uRefId, page.toString(), "5")
        RestManager.sendNetworkRequest(
            requestWalletHistory,
            object : OnResponseHandler<ResponseWalletHistory> {
                override fun onSuccess(response: ResponseWalletHistory, url: String) {
                    // Code 510 means the page contains history entries
                    if (response.success) {
                        if (response.code == 510) {
                            walletHistoryView.showWalletHistory(response.data)
                        } else {
                            // A successful reply with any other code is handled the same way as
                            // success == false below.
                            if (isFirst) {
                                walletHistoryView.showError(response.msg)
                            } else {
                                walletHistoryView.removeLoadMore()
                            }
                        }
                    } else {
                        if (isFirst) {
                            walletHistoryView.showError(response.msg)
                        } else {
                            walletHistoryView.removeLoadMore()
                        }
                    }
                }

                // This branch ignores isFirst, so a failed later page also reaches showError
                // instead of removeLoadMore.
                override fun onFailure(apiError: APIError) {
                    walletHistoryView.showError(apiError.message())
                }
            }
        )
    }


}
