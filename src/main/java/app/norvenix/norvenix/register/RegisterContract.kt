/*
 * Pairs the registration view and presenter: the view passes form data to registerUser, and the
 * presenter answers through the four view callbacks.
 */
package app.norvenix.norvenix.register

interface RegisterContract {
    interface RegisterPresenter {
        fun registerUser(
                userName: String,
                mobile: String,
                password: String,
                email: String,
                dob: String,
                referalCode: String
        )
    }

    interface RegisterView {
        fun showLoading()
        fun showOtpScreen()
        fun showError(msg: String)
        fun showResponse(msg: String)
    }
}
