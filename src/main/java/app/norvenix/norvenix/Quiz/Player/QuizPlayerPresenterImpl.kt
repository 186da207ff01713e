/*
 * Sends the player's last answer and time taken to the server, then tells the quiz view whether
 * the quiz is finished or shows an error. Contest and normal quizzes follow the same path and
 * differ only in which rest-service call builds the request. Both use the cached user's uRefId, so
 * user info must be cached before this presenter is used.
 */
package app.norvenix.norvenix.Quiz.Player

import app.norvenix.norvenix.model.ResponseUserVO
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

/**
 * Holds only the view it reports to, so each call's outcome reaches the screen through
 * onQuizCompleted or onError.
 */
class QuizPlayerPresenterImpl(val quizPlayerView: QuizPlayerContract.QuizPlayerView) :
    QuizPlayerContract.QuizPlayerPresenter {
    override fun updateLastAnswer(timeTake: String, ansData: String, isContest: Boolean) {
      // The flag picks the endpoint; the response handling in both branches is the same.
      if (isContest){
          RestManager.sendNetworkRequest(
              RestManager.getRestService().UpdateQuizQuestionLastAnswerContest(
                  Cache.getUserInfo().uRefId,
                  timeTake,
                  ansData
              ),
              object : OnResponseHandler<ResponseUserVO> {
                  override fun onSuccess(response: ResponseUserVO, url: String) {
                      // A non-null success leads to exactly one view call: completion only when
                      // success is true and code is 562, otherwise onError with the server
                      // message, even when success is true with another code.
                      if (response.success!=null) {
                          // 562 marks the quiz as completed
                          if (response.success!! && response.code == 562) {
                              quizPlayerView.onQuizCompleted()
                          } else {
                              quizPlayerView.onError(response.msg!!)
                          }
                      }

                      // A missing success flag is also reported through the server message.
                      if (response.success==null){
                          quizPlayerView.onError(response.msg!!)

                      }

                  }

                  // Network or API failures show the error text from APIError instead of a server
                  // message.
                  override fun onFailure(apiError: APIError) {
                      quizPlayerView.onError(apiError.message())
                  }
              })
      }else{


          // Non-contest branch, with the same arguments and handling as the contest request above.
          RestManager.sendNetworkRequest(
              RestManager.getRestService().UpdateQuizQuestionLastAnswer(
                  Cache.getUserInfo().uRefId,
                  timeTake,
                  ansData
              ),
              object : OnResponseHandler<ResponseUserVO> {
                  override fun onSuccess(response: ResponseUserVO, url: String) {


                      if (response.success!=null) {
                          if (response.success!! && response.code == 562) {
                              quizPlayerView.onQuizCompleted()
                          } else {
                              quizPlayerView.onError(response.msg!!)
                          }
                      }

                      if (response.success==null){
                          quizPlayerView.onError(response.msg!!)

                      }



                  }

                  override fun onFailure(apiError: APIError) {
                      quizPlayerView.onError(apiError.message())


                  }
              })

      }






    }

    override fun getNextQuestion(quizRefId: String, answerRefId: String, questionRefId: String) {

    }


}
