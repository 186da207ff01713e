/*
 * Defines the two-way contract of the OTP screen: the presenter takes verify, profile-update and
 * resend requests, and reports each outcome through one view callback.
 */
package app.norvenix.norvenix.register.Otp

interface OtpContract {
    interface OtpView {
        fun showResponse(msg: String)
        fun showProfileUpdated(msg: String)
        fun showLogin()
        fun showError(error: String)
        fun showLoading()
        fun showResendOtpResponse(msg: String)
    }

    interface OtpPresenter {
        fun verifyOtpUpdateProfile(name: String, mobile: String, email: String,otp: String)
        fun verifyOtp(otp: String, mobile: String,isForForgot: Boolean)
        fun resendOtp(mobile: String)
    }

}
