/*
 * Loads the winners of one bid, quiz or flash entry by its reference id and passes them to
 * LeaderboardView. Each method calls showLoading first, then sends a request with Cache's uRefId
 * and the given id. The callback then calls either one details method or showError. Unlike
 * AllWinnersPresenterImpl, this class checks only the success flag and ignores any response code.
 */
package app.norvenix.norvenix.AllWinners.WinnerDetails

import app.norvenix.norvenix.model.ResponseBidWinners
import app.norvenix.norvenix.model.quizLeader.ResponseQuizWinners
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class LeaderboardPresenterImpl(private val leaderboardView: LeaderboardContract.LeaderboardView) : LeaderboardContract.LeaderboardPresenter {

    override fun loadBidDetails(bid_ref_id: String) {
        // showLoading runs before the request is sent. There is no separate hide call, so the show
        // method or showError that the callback later calls has to end the loading state.
        leaderboardView.showLoading()
        RestManager.sendNetworkRequest(RestManager.getRestService().getBidWinners(Cache.getUserInfo().uRefId,bid_ref_id), object : OnResponseHandler<ResponseBidWinners> {
            override fun onSuccess(response: ResponseBidWinners, url: String) {
                // Any code value is accepted here; if success is true, response.allWinners goes
                // straight to the view.
                if (response.success) {
                    leaderboardView.showBidContestDetails(response.allWinners)
                } else {
                    // When success is false, the server's msg is shown as is.
                    leaderboardView.showError(response.msg)
                }
            }

            override fun onFailure(apiError: APIError) {
                leaderboardView.showError(apiError.message())
            }
        }
        )
    }

    override fun loadQuizDetails(quiz_ref_id: String) {
        leaderboardView.showLoading()
        // This uses the same two-argument request shape as the bid call, but the response is read
        // as ResponseQuizWinners.
        RestManager.sendNetworkRequest(RestManager.getRestService().getQuizWinners(Cache.getUserInfo().uRefId,quiz_ref_id), object : OnResponseHandler<ResponseQuizWinners> {
            override fun onSuccess(response: ResponseQuizWinners, url: String) {
                if (response.success) {
                    leaderboardView.showQuizContestDetails(response.quizWinners)
                } else {
                    leaderboardView.showError(response.msg)
                }
            }

            override fun onFailure(apiError: APIError) {
                leaderboardView.showError(apiError.message())
            }
        }
        )
    }

    override fun loadFlashDetails(flash_ref_id: String) {
        leaderboardView.showLoading()
        // Flash winners come from getFlashWinners but are read as ResponseQuizWinners, so the view
        // gets the same QuizWinner list type as it does for quizzes.
        RestManager.sendNetworkRequest(RestManager.getRestService().getFlashWinners(Cache.getUserInfo().uRefId,flash_ref_id), object : OnResponseHandler<ResponseQuizWinners> {
            override fun onSuccess(response: ResponseQuizWinners, url: String) {
                if (response.success) {
                    leaderboardView.showFlashContestDetails(response.quizWinners)
                } else {
                    leaderboardView.showError(response.msg)
                }
            }

            // Failures go to showError in the same way as in the bid and quiz handlers.
            override fun onFailure(apiError: APIError) {
                leaderboardView.showError(apiError.message())
            }
        }
        )
    }


}
