/*
 * Callbacks LoginPresenterImpl uses to report login errors and success to the screen.
 */
package app.norvenix.norvenix.Login

interface LoginView {

    fun showError(message: String)
    fun onLoginSuccess(password: String)

    fun showValidationError()
    fun showSignUpScreen()
    fun showForgotPasssordScreen()

}
