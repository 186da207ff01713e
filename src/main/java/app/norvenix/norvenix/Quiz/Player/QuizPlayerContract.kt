/*
 * Pairs the quiz screen with its presenter. The view sends answers through updateLastAnswer or
 * getNextQuestion, and the presenter answers through the view methods with questions, results,
 * errors or coin shortages.
 */
package app.norvenix.norvenix.Quiz.Player

import app.norvenix.norvenix.model.ResponseQuestion

interface QuizPlayerContract {
    interface QuizPlayerPresenter {
        fun getNextQuestion(quizRefId: String, answerRefId: String, questionRefId: String)
        fun updateLastAnswer(timeTake: String, ansData: String, isContest: Boolean)
    }

    interface QuizPlayerView {
        fun showNextQuestion(responseQuestion: ResponseQuestion)
        fun onError(error: String)
        fun onQuizCompleted()
        fun showInsufficientCoins()
        fun showInsufficientPoints()
    }
}
