/*
 * Presenter for the flash description screen. Each method sends one RestManager request keyed by
 * the cached user's uRefId and turns the reply into exactly one view callback. Transport failures
 * always go to showError with the APIError message, and replies are split by their success flag
 * and code.
 */
package app.norvenix.norvenix.Flash.Description

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.ResponseFlashStarted
import app.norvenix.norvenix.model.ResponseQuestion
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import java.text.SimpleDateFormat
import java.util.Date

class FlashPresenterImpl(val flashDesciptionView: FlashDescriptionContract.FlashDescriptionView) :
    FlashDescriptionContract.FlashDescriptionPresenter {

    override fun storeFlashPoleAnswer(flashRefId: String, answer: String) {
        RestManager.sendNetworkRequest(
            RestManager.restService.storeFlashQuestionPole(
                Cache.userInfo.uRefId,
                flashRefId,
                answer
            ), object : OnResponseHandler<BaseResponseModel> {
                // A reply with success false also arrives here, so its msg is shown as an error.
                override fun onSuccess(response: BaseResponseModel, url: String) {
                    if (response.success) {
                        flashDesciptionView.showFlashPoleSaved(response.msg)
                    } else {
                        flashDesciptionView.showError(response.msg)
                    }
                }

                override fun onFailure(apiError: APIError) {
                    flashDesciptionView.showError(apiError.message())
                }
            })
    }

    override fun loadQuiz(quizRefId: String) {
        RestManager.sendNetworkRequest(
            RestManager.restService.getFlashQuestion(
                Cache.userInfo.uRefId,
                quizRefId,
                "",
                ""
            ), object : OnResponseHandler<ResponseQuestion> {
                override fun onFailure(apiError: APIError) {
                    flashDesciptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseQuestion, url: String) {
                    if (response.success) {
                        // Cached coins, points and money are replaced only when the cache already
                        // holds a non-empty value. A null or empty cached field stays as it is.
                        if (!Cache.userInfo.uCoin.isNullOrEmpty()) {
                            Cache.userInfo.uCoin = response.coins
                        }
                        if (!Cache.userInfo.uPoints.isNullOrEmpty()) {
                            Cache.userInfo.uPoints = response.points
                        }
                        if (!Cache.userInfo.uMoney.isNullOrEmpty()) {
                            Cache.userInfo.uMoney = response.money
                        }
                        // The view receives the whole ResponseQuestion, not just a part of it.
                        flashDesciptionView.startQuiz(response)
                    } else {
                        flashDesciptionView.showError(response.msg)
                    }
                }
            })
    }

    override fun checkIfQuizStarted(quizRefId: String) {
        RestManager.sendNetworkRequest(
            RestManager.restService.checkIfFlashStarted(
                Cache.userInfo.uRefId,
                quizRefId
            ), object : OnResponseHandler<ResponseFlashStarted> {
                override fun onFailure(apiError: APIError) {
                    flashDesciptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseFlashStarted, url: String) {
                    // Code 580 counts as started only when success is true. Code 582 is handled
                    // whatever the success flag is, and every other case becomes an error.
                    if (response.success && response.code == 580) {
                        flashDesciptionView.onQuizStarted()
                    } else if (response.code == 582) {
                        // The start time arrives in seconds and is scaled to milliseconds.
                        // Multiplying the Int by a Long gives a Long, so 2000000000 s becomes
                        // 2000000000000 ms without overflow. The format uses the device's default
                        // locale and time zone.
                        val startdate: String = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss").format(
                            Date(response.flashStartTimeInSec!!.toInt() * 1000.toLong())
                        )
                        flashDesciptionView.onQuizNotStarted(response.msg, startdate)
                    } else {
                        flashDesciptionView.showError(response.msg)
                    }

                }
            })
    }
}
