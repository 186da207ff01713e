/*
 * Shows quiz and bid contests in one RecyclerView behind two tab labels, acting as the view for
 * ContestPresenterImpl. Tapping a tab restyles both labels and asks the presenter for that tab's
 * list. The presenter answers through showLoading, showError or a show…Contest method. Each of
 * these calls setVisible on one of the loading, error and list views and setInvisible on the other
 * two. The quiz tab is selected each time the view is created.
 */
package app.norvenix.norvenix.Contest

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.QuizDetail

class ContestFragment : Fragment(), ContestContract.ContestView {

    private lateinit var contestPresenter: ContestContract.ContestPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The presenter is created here, after onCreateView, because its callbacks reach views
        // through requireView(), which throws while the fragment has no view.
        contestPresenter = ContestPresenterImpl(this)
        requireView().findViewById<TextView>(R.id.quiz_tab).setOnClickListener { onQuizTabSelected() }
        requireView().findViewById<TextView>(R.id.bid_tab).setOnClickListener { onBidTabSelected() }


        super.onViewCreated(view, savedInstanceState)
        // Runs after both listeners are set, so the quiz list loads on every view creation,
        // including after the view is recreated.
        onQuizTabSelected()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contest, container, false)
    }

    /**
     * Marks the quiz tab with the selected drawable and white text, resets the bid tab, then
     * requests quizzes.
     */
    private fun onQuizTabSelected() {
        requireView().findViewById<TextView>(R.id.quiz_tab).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.cornered_white_background_rectangle_selected)

        requireView().findViewById<TextView>(R.id.quiz_tab)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        // Setting the background to null removes the selected drawable that the bid tab may carry
        // from an earlier tap.
        requireView().findViewById<TextView>(R.id.bid_tab).background = null
        requireView().findViewById<TextView>(R.id.bid_tab).setTextColor(Color.GRAY)

        contestPresenter.loadQuizContest()
    }


    /**
     * The mirror of onQuizTabSelected: the bid tab is styled as selected, the quiz tab is reset,
     * and bids are requested.
     */
    private fun onBidTabSelected() {
        requireView().findViewById<TextView>(R.id.bid_tab).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.cornered_white_background_rectangle_selected)

        requireView().findViewById<TextView>(R.id.bid_tab)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        requireView().findViewById<TextView>(R.id.quiz_tab).background = null
        requireView().findViewById<TextView>(R.id.quiz_tab).setTextColor(Color.GRAY)

        contestPresenter.loadBidContest()
    }

    override fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.loading_view).setVisible()
        requireView().findViewById<LinearLayout>(R.id.error_view).setInvisible()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setInvisible()
    }

    /**
     * The message goes into the error TextView inside error_view, and the list is hidden so stale
     * rows don't show.
     */
    override fun showError(message: String) {
        requireView().findViewById<LinearLayout>(R.id.loading_view).setInvisible()
        requireView().findViewById<LinearLayout>(R.id.error_view).setVisible()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setInvisible()

        requireView().findViewById<TextView>(R.id.error).text = message
    }

    override fun showQuizContest(quizes: List<QuizDetail>) {
        requireView().findViewById<LinearLayout>(R.id.loading_view).setInvisible()
        requireView().findViewById<LinearLayout>(R.id.error_view).setInvisible()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisible()

        // A new adapter is built for each result. Quizzes are passed first and bids second, with
        // null for the kind not shown. The layout manager is also reset each time.
        contestListAdapter = ContestListAdapter(quizes, null)
        requireView().findViewById<RecyclerView>(R.id.contest_rv).adapter = contestListAdapter
        requireView().findViewById<RecyclerView>(R.id.contest_rv).layoutManager = LinearLayoutManager(context)
    }

    override fun showBidContest(bids: List<BidDetail>) {
        requireView().findViewById<LinearLayout>(R.id.loading_view).setInvisible()
        requireView().findViewById<LinearLayout>(R.id.error_view).setInvisible()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisible()

        // Same as showQuizContest, but bids are passed as the second argument and null as the
        // first.
        contestListAdapter = ContestListAdapter(null, bids)
        requireView().findViewById<RecyclerView>(R.id.contest_rv).adapter = contestListAdapter
        requireView().findViewById<RecyclerView>(R.id.contest_rv).layoutManager = LinearLayoutManager(context)
    }

    /**
     * Replaced by every showQuizContest or showBidContest call. Reading it before the first of
     * these throws UninitializedPropertyAccessException.
     */
    private lateinit var contestListAdapter: ContestListAdapter
}
