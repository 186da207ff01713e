/*
 * Defines the calls the quiz screen makes on its presenter, and the callbacks the presenter uses
 * to report results back to that screen.
 */
package app.norvenix.norvenix.Flash.Player

import app.norvenix.norvenix.model.ResponseQuestion

class FlashPlayerContract {

    interface FlashPlayerPresenter {
        fun getNextQuestion(
            quizRefId: String,
            answerRefId: String,
            questionRefId: String
        )
        /**
         * The activity passes timeTake as whole seconds in text and ansData as its serialized JSON
         * root.
         */
        fun updateLastQuestion(timeTake: String,ansData : String)

    }

    interface FlashPlayerView {
        fun showInsufficientPoints()
        fun showNextQuestion(responseQuestion: ResponseQuestion)
        fun onQuizCompleted()
        fun onError(error: String)
        fun showInsufficientCoins()

    }
}
