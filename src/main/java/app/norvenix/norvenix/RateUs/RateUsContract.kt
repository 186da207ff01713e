/*
 * Defines the feedback screen's contract: the presenter sends feedback, and the view shows
 * loading, the server response or an error.
 */
package app.norvenix.norvenix.RateUs

interface RateUsContract {

    interface RateUsPresenter{
        fun sendFeedback(feedback :String, rating :String)
    }


    interface RateUsView{
        fun showFeedbackResponse(msg :String)
        fun showError(error: String)
        fun showLoading()

    }

}
