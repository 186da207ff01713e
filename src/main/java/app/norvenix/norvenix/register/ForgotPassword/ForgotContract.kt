/*
 * Pairs the forgot-password screen's view callbacks with the presenter that sends a phone number.
 */
package app.norvenix.norvenix.register.ForgotPassword

interface ForgotContract {

    interface ForgotView {
        fun showLoading()
        fun showError(msg: String)
        fun showResponse(msg: String)
        fun showOtpScreen()
    }

    interface ForgotPresenter {
        fun sendPassword(number: String)
    }
}
