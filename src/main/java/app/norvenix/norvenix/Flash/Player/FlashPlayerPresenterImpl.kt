/*
 * Sends flash quiz progress to the server through RestManager and turns each reply into a call on
 * the FlashPlayerView it was built with. updateLastQuestion reports the final answer and its time
 * taken, while getNextQuestion submits an answer and fetches the next question; both send the
 * cached user's uRefId from Cache.userInfo. A successful next-question reply also refreshes the
 * cached coin and point totals before the view is updated, and each transport failure goes to
 * onError with the APIError message.
 */
package app.norvenix.norvenix.Flash.Player

import app.norvenix.norvenix.model.ResponseQuestion
import app.norvenix.norvenix.model.ResponseUserVO
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class FlashPlayerPresenterImpl(val flashPlayerView: FlashPlayerContract.FlashPlayerView) :
    FlashPlayerContract.FlashPlayerPresenter {

    override fun updateLastQuestion(timeTake: String, ansData: String) {
        RestManager.sendNetworkRequest(
            RestManager.restService.UpdateFlashQuestionLastAnswer(
                Cache.userInfo.uRefId,
                timeTake,
                ansData
            ),
            object : OnResponseHandler<ResponseUserVO> {
                // The quiz counts as completed only when success is true and code is 635; a false
                // success with any code reports msg as an error.
                override fun onSuccess(response: ResponseUserVO, url: String) {
                    if (response.success != null) {
                        if (response.success!! && response.code == 635) {
                            flashPlayerView.onQuizCompleted()
                        } else {
                            flashPlayerView.onError(response.msg!!)
                        }
                    }

                    // A reply with no success flag at all is also reported as an error with its
                    // msg.
                    if (response.success == null) {
                        flashPlayerView.onError(response.msg!!)
                    }
                }

                override fun onFailure(apiError: APIError) {
                    flashPlayerView.onError(apiError.message())
                }
            })
    }

    override fun getNextQuestion(
        quizRefId: String,
        answerRefId: String,
        questionRefId: String
    ) {

        RestManager.sendNetworkRequest(
            RestManager.restService.getFlashQuestion(
                Cache.userInfo.uRefId,
                quizRefId,
                answerRefId,
                questionRefId
            ), object : OnResponseHandler<ResponseQuestion> {
                override fun onSuccess(response: ResponseQuestion, url: String) {
                    // Only code 620 on a successful reply moves the quiz on, for example success
                    // true with code 620 updates the cache and then calls showNextQuestion.
                    if (response.success!!) {
                        if (response.code != null && response.code == 620) {
                            // The cached coin total is replaced only when it already holds a
                            // non-empty value, and the points update below follows the same rule.
                            if (!Cache.userInfo.uCoin.isNullOrEmpty()) {
                                Cache.userInfo.uCoin = response.coins
                            }

                            if (!Cache.userInfo.uPoints.isNullOrEmpty()) {
                                Cache.userInfo.uPoints = response.points
                            }
                            flashPlayerView.showNextQuestion(response)
                        }
                    } else {
                        // On failure the code picks the view reaction: 624 ends the quiz, 623 and
                        // 622 show the points and coins shortages, and any other code shows msg.
                        if (response.code != null && response.code == 624) {
                            flashPlayerView.onQuizCompleted()
                        } else if (response.code != null && response.code == 623) {
                            flashPlayerView.showInsufficientPoints()
                        } else if (response.code != null && response.code == 622) {
                            flashPlayerView.showInsufficientCoins()
                        } else if (response.code != null && response.code == 625) {
                            flashPlayerView.onError(response.msg)
                        } else {
                            flashPlayerView.onError(response.msg)
                        }
                    }
                }

                override fun onFailure(apiError: APIError) {
                    flashPlayerView.onError(apiError.message())
                }
            })

    }
}
