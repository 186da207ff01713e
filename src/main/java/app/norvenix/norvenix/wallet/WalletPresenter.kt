/*
 * Runs the wallet screen's network calls and turns their results into view callbacks. Each method
 * builds a request from the cached user in Cache.userInfo, sends it through RestManager, and
 * handles the reply in an anonymous OnResponseHandler. The balance refresh writes the returned
 * figures back into that shared cache before showing the wallet, so anything else that reads Cache
 * sees the new values. Only the first two methods call showProgress. withdrawAmount reports only
 * through onCashgramCreated or errorWithdraw.
 */
package app.norvenix.norvenix.wallet

import app.norvenix.norvenix.model.ResonseTokenCashFree
import app.norvenix.norvenix.model.ResponseUserVO
import app.norvenix.norvenix.model.cashgram.ResponseCashgramCreate
import app.norvenix.norvenix.model.coinPointMoney.ResponseCoinPointMoney
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class WalletPresenter(private val walletView: WalletContract.View) : WalletContract.Presenter {

    override fun getWalletAmount() {
        walletView.showProgress()

        val coinPointMoneyCall = RestManager.restService.getPointCoinMoney(Cache.userInfo.uRefId)

        RestManager.sendNetworkRequest(coinPointMoneyCall, object : OnResponseHandler<ResponseCoinPointMoney> {
            override fun onSuccess(response: ResponseCoinPointMoney, url: String) {
                // Only a response that has success set and code 680 updates the cache and shows
                // the wallet. Any other reply shows the server message as an error.
                if (response.success && response.code == 680) {
                    Cache.userInfo.apply {
                        uCoin = response.userInfo!!.uCoin
                        uPoints = response.userInfo!!.uPoints
                        uMoney = response.userInfo!!.uMoney
                        wallet = response.userInfo!!.wallet
                        uProfileCompletedPercentage = response.userInfo!!.profileCompletePercent.toInt().toString()
                    }

                    // This reads back from the cache it just filled, so the value shown comes from
                    // this response. The cast requires wallet to hold a String.
                    walletView.showWalletDetails(Cache.userInfo.wallet as String)
                } else {
                    walletView.showError(response.msg)
                }
            }

            override fun onFailure(apiError: APIError) {
                walletView.showError("Unable to refresh wallet please try again later")
            }

        })
    }

    override fun generateTokenCashFree(amount: String, orderId: String) {
        walletView.showProgress()

        // The order id goes first and the amount second, which is the reverse of this method's
        // parameter order.
        val cashFreeToken = RestManager.restService.generateTokenCashFree(orderId, amount, Cache.userInfo.uRefId)

        RestManager.sendNetworkRequest(cashFreeToken, object : OnResponseHandler<ResonseTokenCashFree> {
            override fun onSuccess(response: ResonseTokenCashFree, url: String) {

                // A null or empty token is reported as a server problem even though the call
                // itself succeeded. On success, orderId is passed back unchanged along with the
                // token.
                if (!response.cftoken.isNullOrEmpty()) {
                    walletView.onCashFreeTokenGenerated(response.cftoken!!, orderId)
                } else {
                    walletView.showErrorToast("Something is not working from the server, please wait.")
                }
            }

            override fun onFailure(apiError: APIError) {
                walletView.showErrorToast("Unable to contact the server please try again later")
            }
        })
    }

    /**
     * Sends the amount and password together with the user's cached name, ref id, email and
     * mobile.
     */
    override fun withdrawAmount(amount: String, password: String) {
        val restService = RestManager.restService

        val withdrawCall = restService.withdrawAmount(
            amount,
            Cache.userInfo.uName,
            Cache.userInfo.uRefId,
            Cache.userInfo.uEmail,
            Cache.userInfo.uMobile,
            password
        )

        RestManager.sendNetworkRequest(withdrawCall, object : OnResponseHandler<ResponseCashgramCreate> {
            override fun onSuccess(response: ResponseCashgramCreate, url: String) {
                // When success is true, both data and its cashgramLink must be non-null. When it
                // is false, the server's msg must be non-null. A transport failure gets a fixed
                // message instead.
                if (response.success) {
                    walletView.onCashgramCreated(response.data!!.cashgramLink!!)
                } else {
                    walletView.errorWithdraw(response.msg!!)
                }
            }

            override fun onFailure(apiError: APIError) {
                walletView.errorWithdraw("Something went wrong")
            }
        })
    }

    /**
     * Credits a paid Cashfree order to the wallet.
     */
    override fun addMoney(amount: String, orderId: String, txnId: String) {
        walletView.showProgress()

        val addMoneyCall = RestManager.restService.addMoney(Cache.userInfo.uRefId, amount, orderId, txnId)

        RestManager.sendNetworkRequest(addMoneyCall, object : OnResponseHandler<ResponseUserVO> {
            override fun onSuccess(response: ResponseUserVO, url: String) {
                if (response.success == true) {
                    walletView.onMoneyAdded()
                } else {
                    walletView.showError(response.msg!!)
                }
            }

            override fun onFailure(apiError: APIError) {
                walletView.showError("Unable to add money please try again later")
            }
        })
    }
}
