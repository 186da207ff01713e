/*
 * Checks that both fields are non-empty, then sends userLogin. On success it stores the user and
 * token in Cache before telling the view. Every other outcome, including a local validation
 * failure, ends in LoginView.showError.
 */
package app.norvenix.norvenix.Login

import app.norvenix.norvenix.model.ResponseUserVO
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class LoginPresenterImpl(val loginView: LoginView) : LoginPresenter {
    override fun handleLogin(userId: String, password: String) {

        // An empty value in either field skips the network entirely, but whitespace-only input
        // counts as filled and is sent.
        if (userId.isNotEmpty() && password.isNotEmpty()) {
            RestManager.sendNetworkRequest(
                RestManager.restService.userLogin(userId, password, "1"),
                object : OnResponseHandler<ResponseUserVO> {
                    override fun onFailure(apiError: APIError) {
                        loginView.showError(apiError.message())
                    }

                    override fun onSuccess(
                        response: ResponseUserVO,
                        url: String
                    ) {
                        if (response.success!!) {
                            // Cache must be filled before onLoginSuccess runs, since LoginActivity
                            // reads Cache.userInfo.uMobile there and every home request reads
                            // uRefId.
                            Cache.userInfo = response.userInfo!!
                            Cache.authenticationToken = response.token!!
                            // The typed password is passed on so the view can store it; the
                            // response itself is not given to the view.
                            loginView.onLoginSuccess(password)
                        } else {
                            loginView.showError(response.msg!!)
                        }
                    }
                }
            )
        } else {
            loginView.showError("Please fill in all the fields")
        }

    }
}
