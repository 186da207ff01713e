/*
 * Declares the quiz description screen's callbacks and the presenter calls that drive them:
 * loading and starting a quiz, checking its start time, joining a contest with a coupon, fetching
 * winners and applying a discount.
 */
package app.norvenix.norvenix.Quiz.Description

import app.norvenix.norvenix.model.ResponseQuestion
import app.norvenix.norvenix.model.quizLeader.QuizWinner

import java.util.ArrayList

interface QuizDescriptionContract {
    interface QuizDescriptionView {

        fun showError(error: String)

        fun startQuiz(question: ResponseQuestion)

        fun onQuizStarted(message: String?)
        /**
         * startTimeInSec receives the formatted date text built by the presenter, not raw seconds.
         */
        fun onQuizNotStarted(message: String, startTimeInSec: String)

        fun showQuizContestDetails(quizWinners: ArrayList<QuizWinner>)

        fun applyDiscount(discount: Int)

        fun showErrorWithAddMoney(error: String)

        fun onContestJoined()

        fun showErrorNoFinish(msg: String)
    }

    interface QuizDescriptionPresenter {
        fun loadQuiz(quizRefId: String, categoryId: String, isContest: Boolean)

        fun checkIfQuizStarted(quizRefId: String, isContest: Boolean)

        fun joinContest(quizRefId: String, couponCode: String)
        fun loadQuizDetails(quiz_ref_id: String)

        fun applyCoupon(quizRefId: String, couponCode: String)
    }
}
