/*
 * Collects sign-up details, checks them locally and hands them to a presenter that makes the
 * network call. The sign-up click reads the fields, flags empty or invalid ones on their parent
 * layouts, and calls registerUser only when every check passes. The presenter then answers through
 * the view methods here: showLoading first, then exactly one of showError, showResponse or
 * showOtpScreen. A shared Calendar keeps the picked birth date, so reopening the picker starts
 * from the last choice.
 */
package app.norvenix.norvenix.register

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.DatePicker
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.norvenix.norvenix.Login.LoginActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastLong
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.register.Otp.OtpActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler
import kotlinx.android.synthetic.main.redeem_voucher_pop_up.view.*
import kotlinx.android.synthetic.main.register_activity.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RegisterActivity : AppCompatActivity(), RegisterContract.RegisterView,
        DatePickerDialog.OnDateSetListener {
    lateinit var presenter: RegisterContract.RegisterPresenter
    /**
     * Starts at the current date and is updated by onDateSet, so it feeds both the text in et_dob
     * and the starting date of the next picker.
     */
    private val myCalendar = Calendar.getInstance()
    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; picking 5
     * March 2001 gives month 2 and the text 2001/03/05.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        val myFormat = "yyyy/MM/dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        et_dob.setText(sdf.format(myCalendar.time))
    }

    /**
     * Shows the message in a PrettyDialogAlert that closes on an outside tap, calls
     * ProgressDialogHandler.dismiss as the other result callbacks do, and repeats the text in a
     * long toast.
     */
    override fun showError(msg: String) {
        val alert = PrettyDialogAlert(this)
        alert.setMsg(msg)
        val dialog = alert.buildDialog("genericError")
        dialog.setOnCancelListener {}
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener {}
        dialog.show()

        ProgressDialogHandler.dismiss(this, "1")
        showToastLong(this, msg)
    }

    override fun showLoading() {
        showProgressDialog(this, "Processing your request...", true, false)
    }

    /**
     * Passes the typed mobile number and isFromForgot=false to OtpActivity, and finish removes
     * this form so Back does not return to it.
     */
    override fun showOtpScreen() {
        ProgressDialogHandler.dismiss(this, "1")
        val intent = Intent(this, OtpActivity::class.java)
        intent.putExtra("mobile", et_mobile.text.toString())
        intent.putExtra("isFromForgot", false)
        startActivity(intent)
        finish()
    }

    /**
     * Reuses the redeem_voucher_pop_up layout with registration text; this screen stays open, so
     * the user can edit the form and submit again.
     */
    override fun showResponse(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this);
        val customView: View =
                LayoutInflater.from(this).inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(customView)
        val dialog = builder.create()
        customView.title_voucher.text = "Registration"
        customView.description_voucher.text = msg
        customView.redeem_voucher_btn.text = "Okay"
        customView.redeem_voucher_btn.setOnClickListener {
            dialog.dismiss()

        }
        // A transparent background lets the custom layout show without the default dialog frame.
        if (dialog != null) dialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_activity)
        initView()
    }

    /**
     * The presenter is created before the listeners, because the sign-up click calls it.
     */
    private fun initView() {
        presenter = RegisterPresenterImpl(this)
        sign_in.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // The activity itself is passed as the OnDateSetListener, so the chosen date arrives in
        // onDateSet.
        et_dob.setOnClickListener {
            DatePickerDialog(
                    this,
                    this,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        // Every empty field gets its own error so all missing entries show at once; the later
        // checks run only when none is empty and stop at the first failure: password match, mobile
        // length, then email format.
        tv_sign_up.setOnClickListener {
            val name = et_name.text.toString()
            val mobile = et_mobile.text.toString()
            // The email address is derived from the mobile number
            val email = et_mobile.text.toString() + "member@app.example"
            val dob = et_dob.text.toString()
            val password = et_password.text.toString()
            val confirmPassWord =et_confirm_password.text.toString()
            if (name.isEmpty()) {
                name_parent.error = "Should not be empty"
            }
            if (mobile.isEmpty()) {
                mobile_parent.error = "Should not be empty"
            }
            if (email.isEmpty()) {
                email_parent.error = "Should not be empty"
            }
            if (dob.isEmpty()) {
                dob_parent.error = "Should not be empty"
            }
            if (password.isEmpty()) {
                password_parent.error = "Should not be empty"
            }
            if (confirmPassWord.isEmpty()) {
                confirm_password_parent.error = "Should not be empty"
            }
            if (name.isNotEmpty() && mobile.isNotEmpty() && email.isNotEmpty() && dob.isNotEmpty() && password.isNotEmpty() && confirmPassWord.isNotEmpty()) {
                if (password != confirmPassWord) {
                    confirm_password_parent.error = "Password does not match"
                } else if (mobile.length < 10) {
                    mobile_parent.error = "Invalid mobile number"
                } else if (!isValidEmail(email)) {
                    email_parent.error = "not a valid email id"
                } else {
                    // Arguments follow the contract's order; the presenter reorders them for the
                    // REST call.
                    presenter.registerUser(
                            name,
                            mobile,
                            password,
                            email,
                            dob,
                            referalcode.text.toString()
                    )
                }
            }

        }
    }

    /**
     * Empty input returns false before the Android email pattern is tried.
     */
    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
