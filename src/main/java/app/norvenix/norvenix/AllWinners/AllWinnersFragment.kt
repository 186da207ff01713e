/*
 * Shows three paged lists of winners (quiz, bid and flash) in one RecyclerView, switched by tab
 * views, and lets a floating button toggle a contest mode that hides the flash tab and is passed
 * to the quiz and bid requests. The fragment is the view side of AllWinnersContract: each tab
 * handler resets the paging state, binds its own adapter to an empty list and asks the presenter
 * for page 1. The presenter answers through showQuizWinners, showBidWinners, showFlashWinners or
 * showError. A scroll listener asks for the next page when the last row is fully visible, and
 * isLoading and pageNo tie these steps together.
 */
package app.norvenix.norvenix.AllWinners

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.ResponseAllWinnerBid
import app.norvenix.norvenix.model.ResponseAllWinnerFlash
import app.norvenix.norvenix.model.ResponseAllWinnersQuiz

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.ArrayList

class AllWinnersFragment : Fragment(), AllWinnersContract.AllWinnersView {

    /**
     * Exactly one of these flags is true after any tab handler runs; the scroll listener and
     * loadMore test flashSelected, then quizSelected, and treat anything else as the bid tab.
     */
    var bidSelected: Boolean = false
    var flashSelected: Boolean = false
    var quizSelected: Boolean = false
    /**
     * True means contest mode and starts true, so onViewCreated ends in contest mode; it is passed
     * to quiz and bid requests but not flash requests, and the button toggles it.
     */
    private var isContest: Boolean = true
    /**
     * Assigned in onViewCreated; every tab handler and loadMore call into it, so none of them may
     * run before that assignment.
     */
    private lateinit var allWinnersPresenter: AllWinnersContract.AllWinnersPresenter
    /**
     * Last page number requested for the current tab, as a string; each tab handler resets it to
     * "1", loadMore raises it and showError lowers it.
     */
    private var pageNo: String = "1"
    /**
     * While true the scroll listener asks for no page; it is set true right after loadMore and set
     * false by each tab handler, each show…Winners callback and showError.
     */
    private var isLoading: Boolean = true

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout must hold the tab views, fab_btn, fab_text, loading_view, error_view and
        // contest_rv that the methods below look up.
        return inflater.inflate(R.layout.fragment_all_winners, container, false)
    }

    /**
     * Each tab has its own adapter instance; its tab handler attaches it to contest_rv and the
     * matching callback feeds it only its own row type.
     */
    val allWinnerBidAdapter: AllWinnersAdapter = AllWinnersAdapter()
    val allWinnerQuizAdapter: AllWinnersAdapter = AllWinnersAdapter()
    val allWinnerFlashAdapter: AllWinnersAdapter = AllWinnersAdapter()
    /**
     * Rows collected so far per tab; every tab handler replaces all three with new empty lists,
     * the callbacks append each page, and their sizes drive the end-of-data check.
     */
    var bids: ArrayList<ResponseAllWinnerBid> = ArrayList()
    var quizes: ArrayList<ResponseAllWinnersQuiz> = ArrayList()
    var flashes: ArrayList<ResponseAllWinnerFlash> = ArrayList()
    /**
     * Passed to the presenter; when it is "1" the notification_title view is shown.
     */
    var type: String = "1"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // The presenter must exist before quizTabSelected below, because every tab handler calls
        // into it.
        allWinnersPresenter =
                AllWinnersPresenterImpl(this, type)
        requireView().findViewById<TextView>(
                R.id.quiz_tab
        ).setOnClickListener { quizTabSelected() }

        requireView().findViewById<TextView>(R.id.bid_tab).setOnClickListener { bidTabSelected() }
        requireView().findViewById<FloatingActionButton>(R.id.fab_btn).setOnClickListener {
            if (isContest) showNormal() else onContestShow()
        }
        requireView().findViewById<TextView>(R.id.flash_tab_winner)
                .setOnClickListener { flashTabSelected() }
        // Added once; the listener stays on contest_rv while tab handlers only swap its adapter
        // and layout manager, and it reads the current manager on each scroll.
        initScrollListener()
        if (type == "1") {
            requireView().findViewById<TextView>(R.id.notification_title).setVisible()
        }
        // The quiz tab is the opening tab; onContestShow or showNormal below then selects it again
        // under the chosen mode.
        quizTabSelected()
        super.onViewCreated(view, savedInstanceState)
        if (isContest) onContestShow() else {
            showNormal()
        }
    }

    /**
     * isContest is set before quizTabSelected, so the reload passes false; the button then shows
     * the winners drawable and the flash tab becomes visible again.
     */
    private fun showNormal() {
        isContest = false
        quizTabSelected()
        requireView().findViewById<FloatingActionButton>(R.id.fab_btn)
                .setBackgroundResource(R.drawable.winners)
        requireView().findViewById<TextView>(R.id.fab_text).setText(R.string.show_contest_nwinners)
        quizTabSelected()
        requireView().findViewById<TextView>(R.id.flash_tab_winner)
                .setVisible()
    }

    /**
     * Contest-mode counterpart of showNormal: the quiz tab reloads with isContest true and the
     * flash tab is set to gone.
     */
    private fun onContestShow() {
        isContest = true
        quizTabSelected()
        requireView().findViewById<FloatingActionButton>(R.id.fab_btn)
                .setBackgroundResource(R.drawable.prize_contest)
        requireView().findViewById<TextView>(R.id.fab_text).setText(R.string.show_normal_winners)
        quizTabSelected()
        requireView().findViewById<TextView>(R.id.flash_tab_winner)
                .setVisibilityGone()
    }

    /**
     * On every scroll the listener checks the active tab's list and asks for the next page only
     * when the list ends on a full page and its last row is fully in view.
     */
    private fun initScrollListener() {
        requireView().findViewById<RecyclerView>(R.id.contest_rv)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val linearLayoutManager =
                                recyclerView
                                        .layoutManager as LinearLayoutManager?
                        if (!isLoading) {
                            // Picks the active tab's list, testing flash then quiz, with bid as
                            // the fallback.
                            val size = if (flashSelected) {
                                flashes.size
                            } else if (quizSelected) {
                                quizes.size
                            } else {
                                bids.size
                            }
                            // a list size that is not a multiple of 10 means the last page was reached
                            if (size % 10 != 0) {
                                return
                            }
                            // Example: with 20 rows the request fires once position 19 is the last
                            // fully visible row; with 25 rows the check above has already
                            // returned. A null manager skips the request.
                            if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition(
                                    )
                                    == size - 1
                            ) {
                                //bottom of list!
                                loadMore()
                                // Set after loadMore so further scroll events are ignored until a
                                // callback or showError clears it.
                                isLoading = true
                            }
                        }
                    }
                })
    }

    /**
     * Advances pageNo and sends the request for the active tab; flash requests carry no contest
     * flag.
     */
    private fun loadMore() {
        Toast.makeText(activity, "Loading more...", Toast.LENGTH_SHORT).show()
        // The page number is kept as a string and parsed here, so "1" becomes "2" and the next
        // request asks for page 2; showError moves the counter back if that request fails.
        val pg = (pageNo.toInt() + 1).toString()
        pageNo = pg
        if (flashSelected) {
            allWinnersPresenter.loadFlashWinners(pg)
        } else if (quizSelected) {
            allWinnersPresenter.loadQuizWinners(pg, isContest)
        } else {
            allWinnersPresenter.loadBidWinners(pg, isContest)
        }
    }

    /**
     * All tab handlers share one pattern: show loading, clear isLoading, mark this tab, reset
     * pageNo and all lists, highlight this tab and grey the others, attach a new
     * LinearLayoutManager and this tab's adapter, then ask for page 1.
     */
    private fun flashTabSelected() {
        showLoading()
        isLoading = false
        flashSelected = true
        quizSelected = false
        bidSelected = false
        pageNo = "1"
        // Fresh list objects drop rows from any earlier tab or mode; the callbacks append to these
        // new lists.
        quizes = ArrayList()
        flashes = ArrayList()
        bids = ArrayList()
        requireView().findViewById<TextView>(R.id.flash_tab_winner).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.flash_tab_winner).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle_selected
                )

        requireView().findViewById<TextView>(R.id.quiz_tab)
                .setTextColor(Color.GRAY)
        requireView().findViewById<TextView>(R.id.quiz_tab).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle
                )

        requireView().findViewById<TextView>(R.id.bid_tab)
                .setTextColor(Color.GRAY)
        requireView().findViewById<TextView>(R.id.bid_tab).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle
                )
        requireView().findViewById<RecyclerView>(R.id.contest_rv).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.contest_rv).adapter =
                allWinnerFlashAdapter
        // Empties the visible list straight away, before the presenter replies.
        allWinnerFlashAdapter.setFlashes(flashes)
        allWinnersPresenter.loadFlashWinners(pageNo)
    }

    /**
     * Same steps as flashTabSelected for bid rows, with isContest passed so one handler serves
     * both contest and normal bid winners.
     */
    private fun bidTabSelected() {
        showLoading()
        isLoading = false
        flashSelected = false
        quizSelected = false
        bidSelected = true
        pageNo = "1"
        quizes = ArrayList()
        flashes = ArrayList()
        bids = ArrayList()


        requireView().findViewById<TextView>(R.id.bid_tab).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.bid_tab).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle_selected
                )

        requireView().findViewById<TextView>(R.id.quiz_tab)
                .setTextColor(Color.GRAY)
        requireView().findViewById<TextView>(R.id.quiz_tab).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle
                )

        requireView().findViewById<TextView>(R.id.flash_tab_winner).setTextColor(Color.GRAY)
        requireView().findViewById<TextView>(R.id.flash_tab_winner).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle
                )

        requireView().findViewById<RecyclerView>(R.id.contest_rv).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.contest_rv).adapter =
                allWinnerBidAdapter
        allWinnerBidAdapter.setBids(bids)
        allWinnersPresenter.loadBidWinners(pageNo, isContest)
    }

    /**
     * Same steps for quiz rows; onViewCreated, showNormal and onContestShow all call this handler
     * to reset the screen.
     */
    private fun quizTabSelected() {

        showLoading()
        isLoading = false
        flashSelected = false
        quizSelected = true
        bidSelected = false
        pageNo = "1"
        quizes = ArrayList()
        flashes = ArrayList()
        bids = ArrayList()
        requireView().findViewById<TextView>(R.id.quiz_tab).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.quiz_tab).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle_selected
                )
        requireView().findViewById<TextView>(R.id.bid_tab)
                .setTextColor(Color.GRAY)
        requireView().findViewById<TextView>(R.id.bid_tab).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle
                )
        requireView().findViewById<TextView>(R.id.flash_tab_winner).setTextColor(Color.GRAY)
        requireView().findViewById<TextView>(R.id.flash_tab_winner).background =
                getDrawableRes(
                        requireActivity(),
                        R.drawable.cornered_white_background_rectangle
                )
        requireView().findViewById<RecyclerView>(R.id.contest_rv).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.contest_rv).adapter =
                allWinnerQuizAdapter
        allWinnerQuizAdapter.setQuizs(quizes)
        allWinnersPresenter.loadQuizWinners(pageNo, isContest)
    }

    /**
     * Only tab handlers call this, so a loadMore request leaves the existing rows on screen
     * instead of hiding them.
     */
    override fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.loading_view).setVisible()
        requireView().findViewById<LinearLayout>(R.id.error_view).setVisibilityGone()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisibilityGone()
    }

    /**
     * Called by the presenter when a request fails; it shows the message in a dialog, hides the
     * loading view, then restores the paging state.
     */
    override fun showError(message: String) {
        val new_dialog =
                PrettyDialogAlert(requireContext()).apply {
                    setMsg(message)
                }.buildDialog("genericError")
        // The cancel and dismiss listeners do nothing; a touch outside the dialog cancels it.
        new_dialog.setOnCancelListener { }
        new_dialog.setCanceledOnTouchOutside(true)
        new_dialog.setOnDismissListener { }
        new_dialog.show()
        requireView().findViewById<LinearLayout>(R.id.loading_view).setVisibilityGone()
        // On page 1 there are no rows to keep, so the error view replaces the list; on later pages
        // the list stays visible.
        if (pageNo != "1") {
            // A later page failed: the rows loaded so far stay, and the page is asked for again.
            pageNo = (pageNo.toInt() - 1).toString()
        } else {
            requireView().findViewById<LinearLayout>(R.id.error_view).setVisible()
            requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisibilityGone()
        }
        // Cleared in both cases so the next scroll to the bottom can retry; for example, after
        // page 3 fails, pageNo drops back to "2" and loadMore asks for "3" again.
        isLoading = false
    }

    /**
     * Appends one page to the quiz list, hands the whole list to the adapter and clears isLoading;
     * a page of fewer than 10 rows leaves the size off a multiple of 10 and ends paging.
     */
    override fun showQuizWinners(quizWinners: ArrayList<ResponseAllWinnersQuiz>) {
        requireView().findViewById<LinearLayout>(R.id.error_view).setVisibilityGone()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisible()
        requireView().findViewById<LinearLayout>(R.id.loading_view).setVisibilityGone()
        quizes.addAll(quizWinners)
        allWinnerQuizAdapter.setQuizs(quizes)
        isLoading = false
        Toast.makeText(activity, "Data added", Toast.LENGTH_SHORT).show()
    }

    /**
     * Same steps as showQuizWinners for bid rows.
     */
    override fun showBidWinners(bidWinners: ArrayList<ResponseAllWinnerBid>) {
        requireView().findViewById<LinearLayout>(R.id.error_view).setVisibilityGone()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisible()
        requireView().findViewById<LinearLayout>(R.id.loading_view).setVisibilityGone()
        bids.addAll(bidWinners)
        allWinnerBidAdapter.setBids(bids)
        isLoading = false
        Toast.makeText(activity, "Data added", Toast.LENGTH_SHORT).show()
    }

    /**
     * Same steps for flash rows; flash pages feed the same 10-row end check in the scroll
     * listener.
     */
    override fun showFlashWinners(flashWinners: ArrayList<ResponseAllWinnerFlash>) {
        requireView().findViewById<LinearLayout>(R.id.error_view).setVisibilityGone()
        requireView().findViewById<RecyclerView>(R.id.contest_rv).setVisible()
        requireView().findViewById<LinearLayout>(R.id.loading_view).setVisibilityGone()
        flashes.addAll(flashWinners)
        allWinnerFlashAdapter.setFlashes(flashes)
        isLoading = false
        Toast.makeText(activity, "Data added", Toast.LENGTH_SHORT).show()
    }
}
