/*
 * Declares the presenter and view pair for the winners of one entry. The presenter loads by a
 * reference id, and the view receives a winner list, an error string or a loading signal. Flash
 * details use the same QuizWinner list type as quiz details.
 */
package app.norvenix.norvenix.AllWinners.WinnerDetails

import app.norvenix.norvenix.model.ResponseBidWinners
import app.norvenix.norvenix.model.quizLeader.QuizWinner

import java.util.ArrayList

interface LeaderboardContract {

    interface LeaderboardPresenter {

        fun loadBidDetails(bid_ref_id: String)

        fun loadQuizDetails(quiz_ref_id: String)

        fun loadFlashDetails(flash_ref_id: String)


    }

    interface LeaderboardView {
        fun showQuizContestDetails(quizWinners: ArrayList<QuizWinner>)

        fun showBidContestDetails(bidWinners: ArrayList<ResponseBidWinners.BidWinner>)

        fun showFlashContestDetails(flashWinners: ArrayList<QuizWinner>)

        fun showError(error: String)

        fun showLoading()


    }
}
