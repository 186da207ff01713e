/*
 * Runs the login screen. The sign-in button shows a progress dialog, reads the two text fields and
 * hands them to LoginPresenterImpl, which answers through showError or onLoginSuccess. Both
 * answers dismiss the progress dialog tagged "1". On success the screen also saves the mobile
 * number and sealed password to private shared preferences and opens MainActivity. The
 * forgot-password and sign-up links open their screens and close this one.
 */
package app.norvenix.norvenix.Login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.Main.MainActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.SavedPassword
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.register.ForgotPassword.ForgotPasswordActivity
import app.norvenix.norvenix.register.RegisterActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity(), LoginView, View.OnClickListener {

    // Created in onCreate with this activity as its view, so it exists before onResume wires the
    // sign-in click that uses it.
    lateinit var loginPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loginPresenter = LoginPresenterImpl(this)
    }

    override fun onResume() {
        super.onResume()
        // Listeners are attached on every resume, each time replacing the ones set before, rather
        // than once in onCreate.
        initView()
    }

    fun initView() {
        forgot_password.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginActivity, ForgotPasswordActivity::class.java))
                // finish removes login from the back stack, so pressing back on the next screen
                // does not return here.
                finish()
            }
        })

        tv_sign_in.setOnClickListener(this)

        signup_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                finish()
            }
        })
    }

    override fun showForgotPasssordScreen() {

    }

    override fun showSignUpScreen() {

    }


    override fun showValidationError() {

    }

    override fun showError(message: String) {
        // The message is shown twice: in a dialog tagged "genericError" that closes on an outside
        // tap, and as a short toast.
        PrettyDialogAlert(this).apply {
            setMsg(message)
        }.buildDialog("genericError").apply {
            this.setOnCancelListener { }
            this.setCanceledOnTouchOutside(true)
            this.setOnDismissListener {

            }
            this.show()
        }
        // The empty-fields error comes before the spinner's pending add has run; run it first so
        // dismiss finds the spinner.
        supportFragmentManager.executePendingTransactions()
        // Closes the sign-in spinner so it does not stay up after an error, including the
        // empty-field case.
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, message)
    }

    override fun onLoginSuccess(password: String) {
        var sharedPref = getSharedPreferences(
            getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        // commit writes synchronously before the activity is left. The password is stored only in
        // the form SavedPassword.seal returns.
        with(sharedPref.edit()) {
            // uMobile comes from Cache, which LoginPresenterImpl fills before calling here, not
            // from the user id typed in.
            putString(getString(R.string.shared_pref_mobile), Cache.userInfo.uMobile)
            putString(getString(R.string.shared_pref_pass), SavedPassword.seal(password))
            commit()
        }

        ProgressDialogHandler.dismiss(this, "1")
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_sign_in -> {
                // The spinner appears before any validation, which is why every path out of
                // handleLogin must reach a method that dismisses it.
                showProgressDialog(
                    this,
                    "Please wait while we sign you in...",
                    true,
                    false
                )
                val userId = et_userid.text.toString()
                val password = et_password.text.toString()
                loginPresenter.handleLogin(userId, password)
            }
        }
    }

}
