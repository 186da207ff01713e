/*
 * Drives the quiz description screen. Each method sends one RestManager request keyed by the
 * cached user's reference id and maps the reply onto a QuizDescriptionView callback. Coupon and
 * winner lookups report problems through showErrorNoFinish. Joining, start checks and quiz loading
 * use showError, except that a refused join uses showErrorWithAddMoney. The contest and regular
 * variants of the start check and quiz load differ only in the endpoint; their reply handling is
 * the same. Quiz loading also writes coins, points and money into the shared user cache before
 * starting the quiz.
 */
package app.norvenix.norvenix.Quiz.Description

import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.ResponseCouponDiscount
import app.norvenix.norvenix.model.ResponseQuestion
import app.norvenix.norvenix.model.ResponseQuizStart
import app.norvenix.norvenix.model.quizLeader.ResponseQuizWinners
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Keeps no state beyond the view it was built with, and delivers every outcome through that view.
 */
class QuizDescriptionPresenterImpl(val quizDescriptionView: QuizDescriptionContract.QuizDescriptionView):QuizDescriptionContract.QuizDescriptionPresenter {

    override fun applyCoupon(quizRefId: String, couponCode: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().getQuizCouponDiscount(Cache.getUserInfo().uRefId, quizRefId, couponCode), object : OnResponseHandler<ResponseCouponDiscount> {
            override fun onFailure(apiError: APIError) {
                quizDescriptionView.showErrorNoFinish(apiError.message())
            }

            override fun onSuccess(response: ResponseCouponDiscount, url: String) {
                // Only a successful reply with code 921 applies a discount, converted to Int
                // before it reaches the view. Any other reply shows its msg.
                if (response.success!! && response.code == 921) {
                    quizDescriptionView.applyDiscount(response.discount!!.toInt())
                } else {
                    quizDescriptionView.showErrorNoFinish(response.msg!!)
                }
            }

        })
    }

    override fun loadQuizDetails(quiz_ref_id: String) {
        RestManager.sendNetworkRequest(RestManager.getRestService().getQuizWinners(Cache.getUserInfo().uRefId, quiz_ref_id), object : OnResponseHandler<ResponseQuizWinners> {
            override fun onFailure(apiError: APIError) {
                quizDescriptionView.showErrorNoFinish(apiError.message())
            }

            override fun onSuccess(response: ResponseQuizWinners, url: String) {
                // Winners are passed on only when success is true; the list reaches the view as
                // received.
                if (response.success) {
                    quizDescriptionView.showQuizContestDetails(response.quizWinners)
                } else {
                    quizDescriptionView.showErrorNoFinish(response.msg)
                }

            }

        })
    }

    override fun joinContest(quizRefId: String, couponCode: String) {
        // The third argument is fixed at "100" for every join, and the coupon code is forwarded as
        // given.
        RestManager.sendNetworkRequest(RestManager.getRestService().joinContestQuiz(Cache.getUserInfo().uRefId, quizRefId, "100",couponCode),object:OnResponseHandler<BaseResponseModel>{
            override fun onFailure(apiError: APIError) {
                quizDescriptionView.showError(apiError.message())
            }

            override fun onSuccess(response: BaseResponseModel, url: String) {
                // Joining succeeds only with success true and code 904. Every other reply goes to
                // showErrorWithAddMoney, including a success with a different code.
                if (response.success && response.code==904) {
                    quizDescriptionView.onContestJoined()
                }else{
                    quizDescriptionView.showErrorWithAddMoney(response.msg)
                }

            }

        })

    }

    override fun checkIfQuizStarted(quizRefId: String, isContest: Boolean) {
        // isContest only selects checkIfQuizStartedContest or checkIfQuizStarted; both branches
        // handle the reply identically.
        if (isContest) {
            RestManager.sendNetworkRequest(RestManager.getRestService().checkIfQuizStartedContest(Cache.getUserInfo().uRefId, quizRefId), object : OnResponseHandler<ResponseQuizStart> {
                override fun onFailure(apiError: APIError) {
                    quizDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseQuizStart, url: String) {
                    // Code 580 with success true leads to onQuizStarted. Code 582 is checked
                    // whatever success says and reports the start time. Anything else, including a
                    // null code, shows msg.
                    if (response.success && response.code!=null && response.code.toInt() == 580) {
                        quizDescriptionView.onQuizStarted(response.message)
                    } else if (response.code!=null && response.code.toInt() == 582) {
                        // SimpleDateFormat built without a locale uses the default locale and time
                        // zone, so day names, month names and clock time follow the device
                        // settings.
                        val dateFormat = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss")
                        // Seconds become epoch milliseconds: an Int times a Long gives a Long, so
                        // 2000000000 becomes 2000000000000 without Int overflow.
                        val date = Date((response.quizStartTimeInSec.toInt() * (1000.toLong())))
                        quizDescriptionView.onQuizNotStarted(response.msg, dateFormat.format(date))
                    } else {
                        quizDescriptionView.showError(response.msg)
                    }
                }

            })
        } else {
            RestManager.sendNetworkRequest(RestManager.getRestService().checkIfQuizStarted(Cache.getUserInfo().uRefId, quizRefId), object : OnResponseHandler<ResponseQuizStart> {
                override fun onFailure(apiError: APIError) {
                    quizDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseQuizStart, url: String) {
                    if (response.success && response.code!=null && response.code.toInt() == 580) {
                        quizDescriptionView.onQuizStarted(response.message)
                    } else if (response.code!=null && response.code.toInt() == 582) {

                        // Same conversion as the contest branch: seconds are scaled by 1000 as a
                        // Long and formatted in the default locale and zone.
                        val dateFormat = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss")
                        val date = Date((response.quizStartTimeInSec.toInt() * (1000.toLong())))
                        quizDescriptionView.onQuizNotStarted(response.msg, dateFormat.format(date))
                    } else {
                        quizDescriptionView.showError(response.msg)

                    }
                }

            })

        }
    }

    override fun loadQuiz(quizRefId: String, categoryId: String, isContest: Boolean) {
        if (isContest) {
            // The two empty strings fill the third and fourth request slots; only the endpoint
            // differs from the regular branch.
            RestManager.sendNetworkRequest(RestManager.getRestService().getQuizQuestionContest(Cache.getUserInfo().uRefId, quizRefId,"","",categoryId), object : OnResponseHandler<ResponseQuestion> {
                override fun onFailure(apiError: APIError) {
                    quizDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseQuestion, url: String) {
                    if (response.success) {

                        // A cached balance is overwritten only when it already holds a non-empty
                        // value. A null or empty cached field stays untouched, even if the reply
                        // carries a value.
                        if (!Cache.getUserInfo().uCoin.isNullOrEmpty()) {
                            Cache.getUserInfo().uCoin = response.coins
                        }
                        if (!Cache.getUserInfo().uPoints.isNullOrEmpty()) {
                            Cache.getUserInfo().uPoints = response.points
                        }
                        if (!Cache.getUserInfo().uMoney.isNullOrEmpty()) {
                            Cache.getUserInfo().uMoney = response.money
                        }
                        // The cache is updated before startQuiz runs, so code called from the view
                        // sees the refreshed values.
                        quizDescriptionView.startQuiz(response)
                    } else {
                        quizDescriptionView.showError(response.msg)
                    }

                }

            })
        } else {
            RestManager.sendNetworkRequest(RestManager.getRestService().getQuizQuestion(Cache.getUserInfo().uRefId, quizRefId,"","",categoryId), object : OnResponseHandler<ResponseQuestion> {
                override fun onFailure(apiError: APIError) {
                    quizDescriptionView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseQuestion, url: String) {
                    if (response.success) {

                        // Same cache rule as the contest branch: only coin, points and money
                        // fields that are already non-empty are refreshed.
                        if (!Cache.getUserInfo().uCoin.isNullOrEmpty()) {
                            Cache.getUserInfo().uCoin = response.coins
                        }
                        if (!Cache.getUserInfo().uPoints.isNullOrEmpty()) {
                            Cache.getUserInfo().uPoints = response.points
                        }
                        if (!Cache.getUserInfo().uMoney.isNullOrEmpty()) {
                            Cache.getUserInfo().uMoney = response.money
                        }
                        quizDescriptionView.startQuiz(response)
                    } else {
                        quizDescriptionView.showError(response.msg)
                    }

                }

            })
        }

    }

}
