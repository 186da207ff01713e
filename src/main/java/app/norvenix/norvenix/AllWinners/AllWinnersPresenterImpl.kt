/*
 * Fetches lists of quiz, bid and flash winners from the REST service and passes either the list or
 * an error text to the view. Each load method picks a service call, with quiz and bid also having
 * a contest variant chosen by isContest. Every call sends the user's uRefId from Cache, the
 * requestType given at construction, a fixed "10" and the caller's page string. Every response
 * handler follows the same steps: check the success flag, then require one exact code, then call
 * the matching show method, and otherwise call showError. The presenter keeps no state beyond its
 * two constructor fields, and view calls happen whenever RestManager invokes the callbacks.
 */
package app.norvenix.norvenix.AllWinners

import app.norvenix.norvenix.model.ResponseAllWinnersBids
import app.norvenix.norvenix.model.ResponseAllWinnersFlashes
import app.norvenix.norvenix.model.ResponseAllWinnersQuizes
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

/**
 * requestType is fixed for the life of the instance and goes into every request, so one presenter
 * serves one request type.
 */
class AllWinnersPresenterImpl(private val allWinnersView: AllWinnersContract.AllWinnersView, private val requestType: String) : AllWinnersContract.AllWinnersPresenter {


    /**
     * isContest only selects getAllWinnersQuizContest or getAllWinnersQuiz; both handlers are
     * identical, so a change to one must be copied to the other.
     */
    override fun loadQuizWinners(page: String, isContest: Boolean) {
        if (isContest)
            RestManager.sendNetworkRequest(RestManager.getRestService().getAllWinnersQuizContest(Cache.getUserInfo().uRefId, requestType, "10", page), object : OnResponseHandler<ResponseAllWinnersQuizes> {
                override fun onSuccess(response: ResponseAllWinnersQuizes, url: String) {
                    if (response.success) {
                        // A true success flag is not enough: the list is shown only when code is
                        // exactly 510, so success=true with a null code or code 200 shows
                        // "Unexpected Response".
                        if (response.code != null && response.code == 510)
                            allWinnersView.showQuizWinners(response.responseAllWinnersQuizs)
                        else
                            allWinnersView.showError("Unexpected Response")
                    } else {
                        // When success is false, the server's msg goes to the view unchanged.
                        allWinnersView.showError(response.msg)
                    }
                }

                // Failures reported by RestManager reach the view only as the text from
                // apiError.message().
                override fun onFailure(apiError: APIError) {
                    allWinnersView.showError(apiError.message())
                }
            }
            )
        else
            RestManager.sendNetworkRequest(RestManager.getRestService().getAllWinnersQuiz(Cache.getUserInfo().uRefId, requestType, "10", page), object : OnResponseHandler<ResponseAllWinnersQuizes> {
                override fun onSuccess(response: ResponseAllWinnersQuizes, url: String) {
                    if (response.success) {
                        if (response.code != null && response.code == 510)
                            allWinnersView.showQuizWinners(response.responseAllWinnersQuizs)
                        else
                            allWinnersView.showError("Unexpected Response")
                    } else {
                        allWinnersView.showError(response.msg)
                    }
                }

                override fun onFailure(apiError: APIError) {
                    allWinnersView.showError(apiError.message())
                }
            }
            )
    }

    /**
     * Works the same way as loadQuizWinners, but it expects code 530 and shows response.bids.
     */
    override fun loadBidWinners(page: String, isContest: Boolean) {
        if (isContest)
            RestManager.sendNetworkRequest(RestManager.getRestService().getAllWinnersBidContest(Cache.getUserInfo().uRefId, requestType, "10", page), object : OnResponseHandler<ResponseAllWinnersBids> {
                override fun onSuccess(response: ResponseAllWinnersBids, url: String) {
                    if (response.success) {
                        // Each list type checks its own code, so a bid response with success=true
                        // and code 510 is treated as unexpected here.
                        if (response.code != null && response.code == 530)
                            allWinnersView.showBidWinners(response.bids)
                        else
                            allWinnersView.showError("Unexpected Response")
                    } else {
                        allWinnersView.showError(response.msg)
                    }
                }

                override fun onFailure(apiError: APIError) {
                    allWinnersView.showError(apiError.message())
                }
            }
            )
        else {
            RestManager.sendNetworkRequest(RestManager.getRestService().getAllWinnersBid(Cache.getUserInfo().uRefId, requestType, "10", page), object : OnResponseHandler<ResponseAllWinnersBids> {
                override fun onSuccess(response: ResponseAllWinnersBids, url: String) {
                    if (response.success) {
                        if (response.code != null && response.code == 530)
                            allWinnersView.showBidWinners(response.bids)
                        else
                            allWinnersView.showError("Unexpected Response")
                    } else {
                        allWinnersView.showError(response.msg)
                    }
                }

                override fun onFailure(apiError: APIError) {
                    allWinnersView.showError(apiError.message())
                }
            }
            )
        }
    }

    /**
     * This method has only one service call and no contest variant; the only code it accepts is
     * 640.
     */
    override fun loadFlashWinners(page: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().getAllWinnersFlash(Cache.getUserInfo().uRefId, requestType, "10", page), object : OnResponseHandler<ResponseAllWinnersFlashes> {
            override fun onSuccess(response: ResponseAllWinnersFlashes, url: String) {
                if (response.success) {
                    if (response.code != null && response.code == 640)
                        allWinnersView.showFlashWinners(response.flashes)
                    else
                        allWinnersView.showError("Unexpected Response")
                } else {
                    allWinnersView.showError(response.msg)
                }
            }

            override fun onFailure(apiError: APIError) {
                allWinnersView.showError(apiError.message())
            }
        }
        )
    }

}
