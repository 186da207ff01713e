/*
 * Callbacks a home screen implements so HomePresenterImpl can push quiz, bid and flash data,
 * coming-soon states, errors and flash-registration success to it.
 */
package app.norvenix.norvenix.Home

import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.FlashDetail
import app.norvenix.norvenix.model.QuizDetail

import java.util.ArrayList

interface HomeView {

    fun showError(message: String)
    fun showQuizes(quizDetails: ArrayList<QuizDetail>)
    fun showNextQuizComingSoon()
    fun showBids(bidDetails: ArrayList<BidDetail>)
    fun showBidsComingSoon()
    fun showFlash(flashDetails: FlashDetail, isRegistered: Boolean)
    fun showNextFlashComingSoon()
    fun registeredForFlashSuccess()
}
