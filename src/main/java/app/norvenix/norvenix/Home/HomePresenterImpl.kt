/*
 * Loads and reports the home screen's data. Each method sends one request through RestManager,
 * keyed by the logged-in user's uRefId read from Cache, and sends the reply to a HomeView
 * callback. A transport failure always becomes showError. A reply is split on its success flag,
 * and for bids also on its code, into content, a coming-soon state or the server's message.
 * Cache.userInfo must already be set before any call, as LoginPresenterImpl does on login.
 */
package app.norvenix.norvenix.Home

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.BidInfo
import app.norvenix.norvenix.model.FlashInfo
import app.norvenix.norvenix.model.QuizInfo
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

/**
 * homeView is held for the presenter's whole lifetime; every result below reaches the screen only
 * through it, and no method returns a value.
 */
class HomePresenterImpl(val homeView: HomeView) : HomePresenter {
    /**
     * Success calls registeredForFlashSuccess with no payload, so any updated flash state, such as
     * the registered flag, has to come from a later loadFlash.
     */
    override fun registerFlash(flashRefId: String) {
        RestManager.sendNetworkRequest(
            RestManager.restService.registerForFlash(
                Cache.userInfo.uRefId,
                flashRefId
            ),
            object : OnResponseHandler<BaseResponseModel> {
                override fun onFailure(apiError: APIError) {
                    homeView.showError(apiError.message())
                }

                override fun onSuccess(
                    response: BaseResponseModel,
                    url: String
                ) {
                    // A reply that arrives but has success false is shown with the server's msg,
                    // the same way a transport error is.
                    if (response.success) {
                        homeView.registeredForFlashSuccess()
                    } else {
                        homeView.showError(response.msg)
                    }
                }

            }
        )
    }


    override fun loadBidItems() {
        RestManager.sendNetworkRequest(
            RestManager.restService.getBidDetails(Cache.userInfo.uRefId, "1", "0"),
            object : OnResponseHandler<BidInfo> {
                override fun onFailure(apiError: APIError) {
                    homeView.showError(apiError.message())
                }

                override fun onSuccess(
                    response: BidInfo,
                    url: String
                ) {
                    // Four outcomes follow. Success with code 382 shows bidDetail, and success
                    // with any other or null code shows msg. Failure with code 383 shows coming
                    // soon, and failure with any other code shows msg. For example, success=true
                    // with code=383 ends in showError, not showBidsComingSoon.
                    if (response.success) {
                        if (response.code != null && response.code == 382) {
                            homeView.showBids(response.bidDetail)
                        } else {
                            homeView.showError(response.msg)
                        }
                    } else {
                        if (response.code != null && response.code == 383) {
                            homeView.showBidsComingSoon()
                        } else {
                            homeView.showError(response.msg)
                        }
                    }
                }

            }
        )

    }

    /**
     * Unlike bids, no code is checked, so an unsuccessful reply always reads as no quiz yet and
     * never as an error. An exception thrown here while the request is built or sent ends the call
     * with no view update.
     */
    override fun loadQuizs() {
        try {
            RestManager.sendNetworkRequest(
                RestManager.restService.getQuizDetails(Cache.userInfo.uRefId, "1", "0"),
                object : OnResponseHandler<QuizInfo> {
                    override fun onFailure(apiError: APIError) {
                        homeView.showError(apiError.message())
                    }

                    override fun onSuccess(
                        response: QuizInfo,
                        url: String
                    ) {
                        if (response.success!!) {
                            homeView.showQuizes(response.quizDetail)
                        } else {
                            homeView.showNextQuizComingSoon()
                        }
                    }

                }
            )
        } catch (e: Exception) {
        }

    }

    override fun loadFlash() {
        RestManager.sendNetworkRequest(
            RestManager.restService.getFlashDetails(Cache.userInfo.uRefId),
            object : OnResponseHandler<FlashInfo> {
                override fun onFailure(apiError: APIError) {
                    homeView.showError(apiError.message())
                }

                override fun onSuccess(
                    response: FlashInfo,
                    url: String
                ) {
                    // isRegistered is true only when userRegistered is the string "1"; any other
                    // value, including null, gives false.
                    if (response.success!!)
                        homeView.showFlash(response.flashDetail, response.userRegistered == "1")
                    else
                        homeView.showNextFlashComingSoon()
                }

            }
        )
    }


}
