/*
 * Lets the signed-in user edit name, email and mobile: fields are prefilled from Cache.userInfo,
 * checked on tap, then sent through RestManager.updateProfile. The reply's code picks the ending.
 * Either the cache is updated and the screen closes, or the new mobile is handed to OtpActivity
 * and the screen closes.
 */
package app.norvenix.norvenix.EditProfile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.norvenix.norvenix.R
import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import app.norvenix.norvenix.register.Otp.OtpActivity
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastLong
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.widget.ProgressDialogHandler
import kotlinx.android.synthetic.main.activity_edit_profile.*

class EditProfileActicity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because setupToolbar and initView both look up views from
        // it.
        setContentView(R.layout.activity_edit_profile)
        setupToolbar()
        initView()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Edit Profile"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    fun initView() {
        // Fields start from the cached profile, so submitting an untouched form resends the
        // current values.
        et_name.setText(Cache.userInfo.uName)
        et_email.setText(Cache.userInfo.uEmail)
        et_mobile.setText(Cache.userInfo.uMobile)

        tv_sign_up.setOnClickListener {
            val name = et_name.text.toString()
            val mobile = et_mobile.text.toString()
            val email = et_email.text.toString()

            // Each empty check runs on its own, so every empty field shows its error at once, not
            // only the first.
            if (name.isEmpty()) {
                name_parent.error = "Should not be empty"
            }

            if (mobile.isEmpty()) {
                mobile_parent.error = "Should not be empty"
            }

            if (email.isEmpty()) {
                email_parent.error = "Should not be empty"
            }

            if (name.isNotEmpty() && mobile.isNotEmpty() && email.isNotEmpty()) {
                // These checks run in order and stop at the first failure. With mobile "12345" (5
                // characters), only the mobile error is set and the email is never checked. Only
                // length is tested, so any 10 or more characters pass.
                if (mobile.length < 10) {
                    mobile_parent.error = "Invalid mobile number"
                } else if (!isValidEmail(email)) {
                    email_parent.error = "not a valid email id"
                } else {
                    sendRequest(name, email, mobile)
                }
            }
        }
    }

    private fun sendRequest(name: String, email: String, mobile: String) {
        // The progress dialog is dismissed later in otpSent, showProfileUpdated or showError.
        showProgressDialog("Processing your request...", true, false)
        RestManager.sendNetworkRequest(
            RestManager.restService.updateProfile(
                Cache.userInfo.uRefId, name, email, mobile,
                ""
            ), object : OnResponseHandler<BaseResponseModel> {
                override fun onFailure(apiError: APIError) {
                    showError(apiError.message())
                }

                override fun onSuccess(response: BaseResponseModel, url: String) {
                    if (response.success) {
                        // Codes 340 and 348 both lead to showProfileUpdated, and 344 leads to the
                        // OTP screen. Any other reply shows the server message.
                        when (response.code) {
                            340, 348 -> showProfileUpdated()
                            344 -> otpSent()
                            else -> showError(response.msg)
                        }
                    } else {
                        showError(response.msg)
                    }
                }
            }
        )
    }

    private fun otpSent() {
        ProgressDialogHandler.dismiss(this, "1")
        // Name and email are cached now, while the mobile is only passed on as an intent extra.
        Cache.userInfo.apply {
            uName = et_name.text.toString()
            uEmail = et_email.text.toString()
        }
        val intent = Intent(this, OtpActivity::class.java)
        val mobile = et_mobile.text.toString()
        intent.putExtra("mobile", mobile)
        intent.putExtra("isFromForgot", false)
        intent.putExtra("isFromUpdate", true)
        startActivity(intent)
        finish()
    }

    private fun showProfileUpdated() {
        ProgressDialogHandler.dismiss(this, "1")
        showToastLong( "Profile updated successfully")
        // finish() only schedules the close, so the fields below can still be read to refresh the
        // cache.
        finish()
        Cache.userInfo.apply {
            uName = et_name.text.toString()
            uMobile = et_mobile.text.toString()
            uEmail = et_email.text.toString()
        }
    }

    private fun showError(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(msg)
    }

    // Blank input is rejected before Android's built-in email pattern is applied.
    fun isValidEmail(target: CharSequence): Boolean {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target)
            .matches()
    }

}
