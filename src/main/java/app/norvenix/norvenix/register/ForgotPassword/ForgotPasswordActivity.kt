/*
 * Takes a phone number from the user, hands it to a ForgotPresenterImpl and reacts to the outcome
 * the presenter reports. The send button checks the number's length before calling sendPassword.
 * The presenter then calls showLoading, and later exactly one of showOtpScreen, showResponse or
 * showError. Each of those three first dismisses the progress dialog that showLoading opened.
 */
package app.norvenix.norvenix.register.ForgotPassword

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

import app.norvenix.norvenix.R
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.register.Otp.OtpActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler

import kotlinx.android.synthetic.main.forgot_password_ativity.*

class ForgotPasswordActivity : AppCompatActivity(), ForgotContract.ForgotView {
    lateinit var forgotPresenter: ForgotContract.ForgotPresenter
    override fun showOtpScreen() {
        ProgressDialogHandler.dismiss(this,"1")
        val intent = Intent(this, OtpActivity::class.java)
        // The mobile extra is read from the phone field as it stands when the response arrives.
        // Without isFromUpdate, OtpActivity passes both mobile and this isFromForgot flag to
        // verifyOtp.
        intent.putExtra("mobile", et_phone.text.toString())
        intent.putExtra("isFromForgot",true)
        startActivity(intent)
        // Finishing takes this screen off the back stack, so leaving the OTP screen does not come
        // back here.
        finish()
    }

    override fun showError(msg: String) {
        val alert = PrettyDialogAlert(this)
        alert.setMsg(msg)
        alert.buildDialog("genericError").apply {
            setOnCancelListener {}
            setCanceledOnTouchOutside(true)
            setOnDismissListener {}
        }.show()
        ProgressDialogHandler.dismiss(this,"1")
        // The same message appears twice, in the dialog and as a short toast.
        showToastShort(this,msg)
    }

    override fun showLoading() {
        showProgressDialog(this,"Processing your request..",true,false)
    }

    override fun showResponse(msg: String) {
        ProgressDialogHandler.dismiss(this,"1")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val vi = LayoutInflater.from(this)
        val views: View = vi.inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(views)
        val dialog = builder.create()
        views.findViewById<TextView>(R.id.title_voucher).text = "Forgot Password"
        views.findViewById<TextView>(R.id.description_voucher).text = msg
        views.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"

        views.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            dialog.dismiss()
        }

        // The transparent background lets the inflated layout's own shape show.
        // requestWindowFeature comes before show() because window features must be requested
        // before the dialog builds its content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun initView() {
        forgotPresenter= ForgotPresenterImpl(this)
        send_password.setOnClickListener {
            val phone=et_phone.text.toString()
            // Only a minimum length is checked. "98765" (5 characters) sets the error on
            // phone_parent, while any input of 10 or more characters is sent exactly as typed.
            if (phone.length >= 10) {
                forgotPresenter.sendPassword(phone)

            } else {
                phone_parent.error = "Invalid phone number"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgot_password_ativity)
        initView()
    }
}
