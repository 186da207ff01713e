/*
 * Sends a forgot-password request for a phone number and routes the reply to the view. showLoading
 * is called before the request starts. A reply with success true leads to the OTP screen, and one
 * with success false shows its msg in a popup. A network or API failure shows the error's message
 * instead.
 */
package app.norvenix.norvenix.register.ForgotPassword

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class ForgotPresenterImpl(private val forgotView: ForgotContract.ForgotView) : ForgotContract.ForgotPresenter {
    override fun sendPassword(number: String) {
        forgotView.showLoading()
        RestManager.sendNetworkRequest(RestManager.getRestService().forgotPassword(number), object : OnResponseHandler<BaseResponseModel> {
            override fun onSuccess(response: BaseResponseModel, url: String) {
               if (response.success) {
                    forgotView.showOtpScreen()
                } else {
                   forgotView.showResponse(response.msg)
                }
            }

            override fun onFailure(apiError: APIError) {
                forgotView.showError(apiError.message())
            }
        })

    }

}
