/*
 * Contract the login screen calls with the typed user id and password.
 */
package app.norvenix.norvenix.Login

interface LoginPresenter {
    fun handleLogin(userId: String, password: String)
}
