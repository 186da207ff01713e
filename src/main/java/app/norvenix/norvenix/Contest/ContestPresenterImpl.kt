/*
 * Loads quiz and bid contests for the cached user from the REST service and passes the results to
 * the contest view. Each load shows loading first, then sends one request. Network failures and
 * responses with success false go to showError. A successful response is displayed only when its
 * code equals the value this presenter accepts for that request.
 */
package app.norvenix.norvenix.Contest

import app.norvenix.norvenix.model.contest.bid.ContestBidResponse
import app.norvenix.norvenix.model.contest.quiz.ContestQuizResponse
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class ContestPresenterImpl(private val contestView: ContestContract.ContestView) :
    ContestContract.ContestPresenter {
    override fun loadQuizContest() {
        // Called before the request so the view shows progress. Every handler path ends in either
        // a show call or showError.
        contestView.showLoading()

        RestManager.sendNetworkRequest(RestManager.getRestService()
            .getContestQuiz(Cache.userInfo.uRefId)
            , object : OnResponseHandler<ContestQuizResponse> {
                override fun onFailure(apiError: APIError) {
                    contestView.showError(apiError.message())
                }

                override fun onSuccess(response: ContestQuizResponse, url: String) {
                    if (response.success) {
                        // Success alone isn't enough, because only code 420 passes quizDetail on.
                        // For example, success with code 200 reports "Unexpected Response".
                        if (response.code == 420) {
                            contestView.showQuizContest(response.quizDetail)
                        } else {
                            contestView.showError("Unexpected Response")
                        }
                    } else contestView.showError(response.msg)
                }
            })
    }

    override fun loadBidContest() {
        contestView.showLoading()

        RestManager.sendNetworkRequest(RestManager.getRestService()
            .getContestBid(Cache.userInfo.uRefId)
            , object : OnResponseHandler<ContestBidResponse> {
                override fun onFailure(apiError: APIError) {
                    contestView.showError(apiError.message())
                }

                override fun onSuccess(response: ContestBidResponse, url: String) {
                    if (response.success) {
                        // The same check applies to bids, with 382 as the only accepted code
                        // before bidDetail reaches the view.
                        if (response.code == 382) {
                            contestView.showBidContest(response.bidDetail)
                        } else {
                            contestView.showError("Unexpected Response")
                        }
                    } else contestView.showError(response.msg)
                }
            })
    }
}
