/*
 * Sends the registration request and turns the server reply into exactly one view callback.
 * showLoading runs before the request; the handler then chooses showError on a failed call or
 * success=false, showOtpScreen when success is true and code is 100, and showResponse for any
 * other code, passing the server's msg.
 */
package app.norvenix.norvenix.register

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class RegisterPresenterImpl(
    private var registerView: RegisterContract.RegisterView
) : RegisterContract.RegisterPresenter {
    override fun registerUser(
        userName: String,
        mobile: String,
        password: String,
        email: String,
        dob: String,
        referalCode: String
    ) {
        registerView.showLoading()
        // The REST service takes email before mobile, unlike the contract's parameter order.
        RestManager.sendNetworkRequest(
            RestManager.getRestService()
                .registerUser(userName, email, mobile, dob, referalCode, password),
            object : OnResponseHandler<BaseResponseModel> {
                override fun onFailure(apiError: APIError) {
                    registerView.showError(apiError.message())
                }

                override fun onSuccess(response: BaseResponseModel, url: String) {
                    if (response.success) {
                        // Code 100 is the only successful code that leads on to OTP entry; any
                        // other one just shows its message.
                        if (response.code != 100) {
                            registerView.showResponse(response.msg)
                        } else {
                            registerView.showOtpScreen()
                        }

                    } else {
                        registerView.showError(response.msg)
                    }
                }
            })
    }
}
