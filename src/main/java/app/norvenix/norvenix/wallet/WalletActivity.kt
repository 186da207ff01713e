/*
 * The wallet screen and the view of WalletPresenter. It shows the wallet amount, adds money
 * through a Cashfree Google Pay payment, withdraws through a cashgram and opens the history.
 * Adding money runs in three steps: the presenter gets a Cashfree token for a new order,
 * CFPaymentService runs the payment in GooglePayActivity, and its response comes back in
 * onActivityResult, where a SUCCESS is credited to the wallet through the presenter.
 */
package app.norvenix.norvenix.wallet

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.R
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.openChromeCustomTab
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.wallet.history.WalletHistoryActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler

import com.dorlera.cashfreesdk.CFPaymentService

import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : AppCompatActivity(), WalletContract.View {

    companion object {
        // The merchant's Cashfree app id, sent with every order.
        const val CASHFREE_APP_ID = "YOUR_CASHFREE_APP_ID"
        const val CASHFREE_STAGE = "TEST"
    }

    private lateinit var walletPresenter: WalletContract.Presenter

    // The order being paid: set when its token is asked for and read when the payment returns.
    private var orderAmount = ""
    private var orderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        setupToolbar()

        walletPresenter = WalletPresenter(this)
        walletPresenter.getWalletAmount()

        add_money_wallet.setOnClickListener {
            val amount = et_wallet_amount.text.toString()
            if (amount.isEmpty()) {
                wallet_amount_parent.error = "Amount can not be empty"
            } else {
                wallet_amount_parent.error = null
                orderAmount = amount
                walletPresenter.generateTokenCashFree(amount, "ORDER" + System.currentTimeMillis())
            }
        }

        withdraw_wallet.setOnClickListener {
            val amount = et_wallet_amount.text.toString()
            val password = et_wallet_password.text.toString()
            wallet_amount_parent.error = if (amount.isEmpty()) "Amount can not be empty" else null
            wallet_password_parent.error = if (password.isEmpty()) "Password can not be empty" else null
            if (amount.isNotEmpty() && password.isNotEmpty()) {
                // The presenter shows no progress for a withdrawal, so it is shown here.
                showProgress()
                walletPresenter.withdrawAmount(amount, password)
            }
        }

        wallet_history.setOnClickListener {
            WalletHistoryActivity.start(this)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Wallet"
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun showWalletDetails(walletAmount: String) {
        ProgressDialogHandler.dismiss(this, "1")
        wallet_amount_tv.text = "Rs. $walletAmount"
    }

    override fun showErrorToast(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)
    }

    override fun showProgress() {
        this.showProgressDialog("Please wait...", true, false)
    }

    override fun onCashFreeTokenGenerated(token: String, orderId: String) {
        ProgressDialogHandler.dismiss(this, "1")
        this.orderId = orderId
        val params = hashMapOf(
            "appId" to CASHFREE_APP_ID,
            "orderId" to orderId,
            "orderAmount" to orderAmount,
            "orderCurrency" to "INR",
            "orderNote" to "Add money to wallet",
            "customerName" to Cache.userInfo.uName,
            "customerEmail" to Cache.userInfo.uEmail,
            "customerPhone" to Cache.userInfo.uMobile
        )
        CFPaymentService.getCFPaymentServiceInstance().upiPayment(this, params, token, CASHFREE_STAGE)
    }

    /**
     * The payment's response map arrives as String extras. Backing out of the payment screen gives
     * no data, which is shown as a failure like any status but SUCCESS.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CFPaymentService.REQ_CODE) {
            if (data?.getStringExtra("txStatus") == "SUCCESS") {
                walletPresenter.addMoney(orderAmount, orderId, data.getStringExtra("referenceId") ?: "")
            } else {
                showError(data?.getStringExtra("txMsg") ?: "Payment failed.")
            }
        }
    }

    override fun showError(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        val alert = PrettyDialogAlert(this)
        alert.setMsg(msg)
        val alertDialog = alert.buildDialog("genericError")
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * Opens the cashgram link, where the user redeems the withdrawn amount, and refreshes the
     * amount the withdrawal lowered.
     */
    override fun onCashgramCreated(cashgramLink: String) {
        ProgressDialogHandler.dismiss(this, "1")
        openChromeCustomTab(this, cashgramLink)
        walletPresenter.getWalletAmount()
    }

    override fun errorWithdraw(msg: String) {
        showError(msg)
    }

    override fun onMoneyAdded() {
        // Closed before the refresh opens its own dialog under the same tag.
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, "Money added to your wallet")
        walletPresenter.getWalletAmount()
    }
}
