/*
 * Pairs the wallet presenter with its view. The presenter starts balance-refresh, payment-token
 * and withdrawal requests, and each outcome comes back to the view through a matching success or
 * error callback.
 */
package app.norvenix.norvenix.wallet

interface WalletContract {
    interface Presenter {
        fun getWalletAmount()
        fun generateTokenCashFree(amount: String, orderId: String)
        fun withdrawAmount(amount: String, password: String)
        fun addMoney(amount: String, orderId: String, txnId: String)
    }

    interface View {
        fun showWalletDetails(walletAmount: String)
        fun showErrorToast(msg: String)
        fun showProgress()
        fun onCashFreeTokenGenerated(token: String, orderId: String)
        fun showError(msg: String)
        fun onCashgramCreated(cashgramLink: String)
        fun errorWithdraw(msg: String)
        fun onMoneyAdded()
    }
}
