/*
 * Runs the coins screen by sending each request through RestManager with the cached user's uRefId
 * and turning each reply into one view callback. Every action first calls showLoading. It then
 * ends in showError on a network failure or on an unexpected success flag or code, or else in the
 * matching result callback. A finished ad also adds the returned money, coins and points onto the
 * user totals held in Cache before showCoinsAdded runs.
 */
package app.norvenix.norvenix.Coins

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.ads.ResponseGetAds
import app.norvenix.norvenix.model.survey.ResponseGetSurveyQuestion
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class CoinsPresenterImpl(
    private val coinsView: CoinsContract.CoinsView
) : CoinsContract.CoinsPresenter {

    /**
     * Ads reach the view only when success is true and code is 660. Any other reply shows the
     * server msg as an error.
     */
    override fun loadAd() {
        coinsView.showLoading()
        RestManager.sendNetworkRequest(
            RestManager.getRestService().getAds(
                Cache.getUserInfo().uRefId
            ),
            object : OnResponseHandler<ResponseGetAds> {
                // The text from the APIError is shown as the error for transport or HTTP failures.
                override fun onFailure(apiError: APIError) {
                    coinsView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseGetAds, url: String) {
                    if (response.success && response.code == 660) {
                        coinsView.showAdsToUser(response)
                    } else {
                        coinsView.showError(response.msg)
                    }
                }
            }
        )
    }

    /**
     * Reports the ad video given by adRefId as fully played, passing the fixed argument "4". On
     * code 399 it credits the reward to the cached user.
     */
    override fun updateCoinsForAds(adRefId: String) {
        coinsView.showLoading()
        RestManager.sendNetworkRequest(
            RestManager.getRestService().updateCompleteVideoPlayed(
                Cache.getUserInfo().uRefId, adRefId, "4"
            ),
            object : OnResponseHandler<BaseResponseModel> {
                override fun onSuccess(response: BaseResponseModel, url: String) {
                    // When success is false, the server message is shown as an error.
                    if (response.success) {
                        // A success with any code other than 399 is shown as an error and changes
                        // no cached totals.
                        if (response.code == 399) {
                            // Each amount is parsed with toInt, so a value that is not a number
                            // throws and is caught here. If coins is "abc", money has already been
                            // added, while coins and points are left unchanged.
                            try {
                                if (!response.money.isNullOrEmpty()) {
                                    // The whole amount is added, so "25" added to a cached "10"
                                    // gives "35".
                                    Cache.getUserInfo().uMoney =
                                        (response.money!!.toInt() + Cache.getUserInfo().uMoney!!.toInt()).toString()
                                }
                                // Money, coins and points are each skipped when null or empty.
                                if (!response.coins.isNullOrEmpty()) {
                                    Cache.getUserInfo().uCoin =
                                        (response.coins!!.toInt() + Cache.getUserInfo().uCoin!!.toInt()).toString()
                                }
                                if (!response.points.isNullOrEmpty()) {
                                    Cache.getUserInfo().uPoints =
                                        (response.points!!.toInt() + Cache.getUserInfo().uPoints!!.toInt()).toString()
                                }
                            } catch (e: Exception) {
                            }
                            // Runs after the try block whether or not every cached total was
                            // updated.
                            coinsView.showCoinsAdded(response.msg)
                        } else {
                            coinsView.showError(response.msg)
                        }
                    } else {
                        coinsView.showError(response.msg)
                    }
                }

                override fun onFailure(apiError: APIError) {
                    coinsView.showError(apiError.message())
                }
            })
    }

    /**
     * A survey starts only when success is true and code is 550. Other replies show msg as an
     * error.
     */
    override fun loadSurveyQuestion() {
        coinsView.showLoading()
        RestManager.sendNetworkRequest(
            RestManager.getRestService().getSurveyQuestions(
                Cache.getUserInfo().uRefId
            ),
            object : OnResponseHandler<ResponseGetSurveyQuestion> {
                override fun onFailure(apiError: APIError) {
                    coinsView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseGetSurveyQuestion, url: String) {
                    if (response.success) {
                        if (response.code == 550) {
                            coinsView.startSurvey(response)
                        } else {
                            coinsView.showError(response.msg)
                        }
                    } else {
                        coinsView.showError(response.msg)
                    }
                }
            })
    }
}
