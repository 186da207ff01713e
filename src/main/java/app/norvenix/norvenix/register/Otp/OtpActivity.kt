/*
 * Collects an OTP for the mobile number passed in by the previous screen and sends it to an
 * OtpPresenterImpl for verification or resending. The Intent extras choose the path. If
 * isFromUpdate is present, the verification also sends the cached user's name and email; otherwise
 * the OTP is verified with the isFromForgot flag. The presenter reports back through showLoading
 * and the show* callbacks, each of which dismisses the progress dialog before showing its own
 * popup. The popups share one layout and differ only in what their Okay button does.
 */
package app.norvenix.norvenix.register.Otp

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.Login.LoginActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.widget.ProgressDialogHandler

import kotlinx.android.synthetic.main.activity_otp.*

class OtpActivity : AppCompatActivity(), OtpContract.OtpView {
    lateinit var presenter: OtpContract.OtpPresenter

    override fun showProfileUpdated(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val vi = LayoutInflater.from(this)
        val views: View = vi.inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(views)
        val dialog = builder.create()
        views.findViewById<TextView>(R.id.title_voucher).text = "Verification (OTP)"
        views.findViewById<TextView>(R.id.description_voucher).text = msg
        views.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"

        // Okay here finishes the activity without opening another screen.
        views.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            finish()
            dialog.dismiss()
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()    }

    override fun showResendOtpResponse(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val vi = LayoutInflater.from(this)
        val views: View = vi.inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(views)
        val dialog = builder.create()
        views.findViewById<TextView>(R.id.title_voucher).text = "Verification (OTP)"
        views.findViewById<TextView>(R.id.description_voucher).text = msg
        views.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"

        // Okay after a resend only closes the popup, so the user stays on this screen to enter the
        // new code.
        views.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun initView() {
        presenter = OtpPresenterImpl(this)
        otp.enableKeypad()
        verify_btn.setOnClickListener {
            // hasValidOTP gates both verify paths; when it is false only a toast is shown and the
            // presenter is not called.
            if(otp.hasValidOTP()) {
                // Only the presence of the isFromUpdate key is tested, not its value. Extras must
                // be non-null or the !! throws; the ForgotPasswordActivity launch always puts
                // mobile and isFromForgot.
                if (intent.extras!!.containsKey("isFromUpdate")) {
                    // Name and email come from Cache.getUserInfo() and must be non-null here, or
                    // the !! throws.
                    presenter.verifyOtpUpdateProfile(
                        Cache.getUserInfo().uName!!,
                        intent!!.extras!!.getString("mobile")!!,
                        Cache.getUserInfo().uEmail!!,
                        otp.otp
                    )
                } else {
                    // getBoolean yields false when isFromForgot is absent, so launches without
                    // that extra verify with the flag off.
                    presenter.verifyOtp(otp.otp,intent!!.extras!!.getString("mobile")!!,intent!!.extras!!.getBoolean("isFromForgot"))

                }
            }else{
                showToastShort(this,"Enter 4 Digit OTP to Verify")
            }
        }
        sendAgain.setOnClickListener {
            // Resend reuses the same mobile extra and runs without the hasValidOTP check.
            presenter.resendOtp(intent!!.extras!!.getString("mobile")!!)
        }

    }

    override fun showLoading() {
        showProgressDialog(this,"Processing your request",true,false)
    }

    override fun showError(error: String) {
        val alert = PrettyDialogAlert(this)
        alert.setMsg(error)
        alert.buildDialog("genericError").apply {
            setOnCancelListener {}
            setCanceledOnTouchOutside(true)
            setOnDismissListener {}
        }.show()
        ProgressDialogHandler.dismiss(this,"1")
        showToastShort(this,error)
    }

    override fun showLogin() {
        // Only starts LoginActivity; in showResponse it is followed by finish().
        startActivity(Intent(this,LoginActivity::class.java))
    }

    override fun showResponse(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val vi = LayoutInflater.from(this)
        val views: View = vi.inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(views)
        val dialog = builder.create()
        views.findViewById<TextView>(R.id.title_voucher).text = "Verification (OTP)"
        views.findViewById<TextView>(R.id.description_voucher).text = msg
        views.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"

        views.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            // Okay here opens the login screen and finishes this one, so going back does not
            // return to OTP entry.
            showLogin()
            finish()
            dialog.dismiss()
        }

       dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        initView()
    }
}
