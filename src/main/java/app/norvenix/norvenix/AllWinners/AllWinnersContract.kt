/*
 * Pairs a winners screen with the presenter that feeds it: the presenter loads one kind of winner
 * per call, and the view gets a loading state, an error message, or the resulting list for that
 * kind.
 */
package app.norvenix.norvenix.AllWinners

import app.norvenix.norvenix.model.ResponseAllWinnerBid
import app.norvenix.norvenix.model.ResponseAllWinnerFlash
import app.norvenix.norvenix.model.ResponseAllWinnersQuiz

import java.util.ArrayList

/**
 * This specifies the contract between the view and the presenter.
 */
interface AllWinnersContract {

    interface AllWinnersView {

        fun showLoading()

        fun showError(message: String)

        fun showQuizWinners(quizWinners: ArrayList<ResponseAllWinnersQuiz>)

        fun showBidWinners(bidWinners: ArrayList<ResponseAllWinnerBid>)

        fun showFlashWinners(flashWinners: ArrayList<ResponseAllWinnerFlash>)

    }

    interface AllWinnersPresenter {

        /**
         * page is passed as a String; flash loading takes no isContest flag, unlike quiz and bid.
         */
        fun loadQuizWinners(page: String, isContest: Boolean)

        fun loadBidWinners(page: String, isContest: Boolean)

        fun loadFlashWinners(page: String)

    }

}
