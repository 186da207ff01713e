/*
 * Declares the contest view and presenter pair. The presenter loads quiz or bid contests, and the
 * view shows loading, an error message or the loaded list.
 */
package app.norvenix.norvenix.Contest

import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.QuizDetail

interface ContestContract {

    interface ContestView {
        fun showLoading()
        fun showError(message:String)
        fun showQuizContest(quizes: List<QuizDetail>)
        fun showBidContest(bids: List<BidDetail>)
    }

    interface ContestPresenter {
        fun loadBidContest()
        fun loadQuizContest()
    }
}
