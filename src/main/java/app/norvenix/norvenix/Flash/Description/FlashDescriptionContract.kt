/*
 * Pairs the flash description screen with its presenter. The presenter checks whether a quiz has
 * started, loads it, or stores a flash pole answer, and reports each outcome through one view
 * callback.
 */
package app.norvenix.norvenix.Flash.Description

import app.norvenix.norvenix.model.ResponseQuestion

interface FlashDescriptionContract {
    interface FlashDescriptionView {
        fun showError(error: String)
        fun onQuizStarted()
        fun onQuizNotStarted(message: String, startTimeInSec: String)
        fun startQuiz(question: ResponseQuestion)
        fun showFlashPoleSaved(message: String)
    }

    interface FlashDescriptionPresenter {
        fun checkIfQuizStarted(quizRefId: String)
        fun loadQuiz(quizRefId: String)
        fun storeFlashPoleAnswer(flashRefId: String, answer: String)
    }
}
