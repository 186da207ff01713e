/*
 * Submits feedback and rating for the cached user through the rest service and turns the reply
 * into view calls. The loading indicator appears before the request, and each outcome ends in
 * either showFeedbackResponse or showError.
 */
package app.norvenix.norvenix.RateUs

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class RateUsPresenterImpl(private val rateUsView: RateUsContract.RateUsView): RateUsContract.RateUsPresenter {
    /**
     * Rating arrives as text, and the request takes the user id, then rating, then feedback, an
     * order that differs from this method's parameters.
     */
    override fun sendFeedback(feedback: String, rating: String) {
      rateUsView.showLoading()
        RestManager.sendNetworkRequest(RestManager.getRestService().sendFeedback(Cache.getUserInfo().uRefId,rating,feedback),
            object :OnResponseHandler<BaseResponseModel>{
                override fun onSuccess(response: BaseResponseModel, url: String) {
                    // The server message is shown in both cases, as confirmation or as an error.
                    if (response.success){
                        rateUsView.showFeedbackResponse(response.msg)
                    }
                    else{
                        rateUsView.showError(response.msg)
                    }
                }

                // Failures from the network layer reach the view through the same error path as a
                // rejected submission.
                override fun onFailure(apiError: APIError) {
                    rateUsView.showError(apiError.message())
                }

            })
    }

}
