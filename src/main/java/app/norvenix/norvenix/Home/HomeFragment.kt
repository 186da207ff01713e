/*
 * Shows the home screen's tabbed pager of quizzes, bids and flashes, plus point and wallet figures
 * read from Cache.userInfo. onViewCreated only shows the full-screen loader. Each onResume then
 * builds a fresh HomePresenterImpl around this fragment, resets the tab styling to quiz, binds the
 * click handlers and asks for quizzes. A tab click restyles the three tabs, hides the coming-soon
 * panel, swaps the pager for the bottom loader and asks the presenter for that tab's data. The
 * HomeView overrides then fill the pager or the coming-soon panel and call hideProgressBar, which
 * shows the main content and the pager again.
 */
package app.norvenix.norvenix.Home

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.norvenix.norvenix.Flash.Description.FlashDescriptionActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.Vouchers.VoucherListActivity
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.dismissProgressDialog
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.FlashDetail
import app.norvenix.norvenix.model.QuizDetail
import app.norvenix.norvenix.model.coinPointMoney.ResponseCoinPointMoney
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import app.norvenix.norvenix.qrcode.QrCodeScanner
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.utils.Constants
import app.norvenix.norvenix.wallet.WalletActivity
import app.norvenix.norvenix.widget.ProgressDialogHandler

class HomeFragment : Fragment(), HomeView, View.OnClickListener {

    /**
     * Assigned in setUpUi on every resume. onClick and showFlash read it, so they depend on
     * setUpUi having run first; otherwise the lateinit access throws.
     */
    private lateinit var homePresenter: HomePresenter

    /**
     * Quiz fallback: fills the coming-soon texts, then shows a pager built from an empty list.
     * showQuizes pads that list with the constant extra quiz, so one page remains. It also
     * refreshes the cached coin, point and money figures from the server.
     */
    override fun showNextQuizComingSoon() {
        hideProgressBar()
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()
        requireView().findViewById<TextView>(R.id.title_coming_soon).text = "Stay Tuned, Next Quizes are Coming soon"
        requireView().findViewById<TextView>(R.id.description_coming_soon).text = "There arent any more quizes to serve you at the moment but keep checking out this space as lot more new content is about to come"
        showQuizes(ArrayList<QuizDetail>())
        RestManager.sendNetworkRequest(RestManager.getRestService().getPointCoinMoney(Cache.userInfo.uRefId),  object : OnResponseHandler<ResponseCoinPointMoney> {
            override fun onSuccess(response: ResponseCoinPointMoney, url: String) {

                // The response is applied only when success is set and code equals 680. Any other
                // response, and onFailure, leave both the cache and the labels unchanged.
                if (response.success && response.code == 680) {
                    Cache.userInfo.uCoin = response.userInfo.uCoin
                    Cache.userInfo.uPoints = response.userInfo.uPoints
                    Cache.userInfo.uMoney = response.userInfo.uMoney
                    // The percentage passes through toInt before it is stored as text, so the
                    // cache holds a whole-number string.
                    Cache.userInfo.uProfileCompletedPercentage = response.userInfo.profileCompletePercent.toInt().toString()

                    // The callback arrives after the request returns; with the fragment's view
                    // destroyed by then, only the cache is updated.
                    if (view == null) return
                    // The labels are refreshed from the cache just written, so they match it even
                    // if the server values changed since setUpUi ran.
                    if (requireView().findViewById<TextView>(R.id.points_text).text != null) {
                        requireView().findViewById<TextView>(R.id.points_text).text = Cache.userInfo.uPoints
                    }

                    if (requireView().findViewById<TextView>(R.id.cointxt) != null) {
                        requireView().findViewById<TextView>(R.id.cointxt).text  = Cache.userInfo.wallet
                    }
                }
            }

            override fun onFailure(apiError: APIError) {

            }
        })
    }

    /**
     * Flash fallback: sets the coming-soon texts and passes a default FlashDetail with
     * isRegistered false. showFlash keeps that detail only if its flashId is non-empty; otherwise
     * the pager holds just the constant flash entry.
     */
    override fun showNextFlashComingSoon() {
        hideProgressBar()
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()
        requireView().findViewById<TextView>(R.id.title_coming_soon).text = "Stay Tuned, Next Flashes are Coming soon"
        requireView().findViewById<TextView>(R.id.description_coming_soon).text = "There aren't any more flashes to serve you at the moment but keep checking out this space as lot more new content is about to come"
        showFlash(FlashDetail(), false)
    }

    /**
     * Unlike the quiz and flash fallbacks, this makes the coming-soon panel visible and leaves the
     * pager's current adapter in place.
     */
    override fun showBidsComingSoon() {
        hideProgressBar()
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisible()
        requireView().findViewById<TextView>(R.id.title_coming_soon).text = "Stay Tuned, Next Bid are Coming soon"
        requireView().findViewById<TextView>(R.id.description_coming_soon).text = "There aren't any more bids to serve you at the moment but keep checking out this space as lot more new content is about to come"


    }


    /**
     * Closes the progress dialog tagged "1", then opens the flash description screen with
     * Cache.flashDetail under the "flash" extra. That cache entry must therefore hold the intended
     * flash before this is called.
     */
    override fun registeredForFlashSuccess() {
        ProgressDialogHandler.dismiss(activity, "1")
        val intent = Intent(activity, FlashDescriptionActivity::class.java)
        intent.putExtra(("flash"), Cache.flashDetail)
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Only the full-screen loader is shown here; content loading starts from onResume through
     * setUpUi.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgressBar()
    }

    /**
     * Runs on every resume, so returning to this screen always resets the highlight to the quiz
     * tab and reloads quizzes, even if another tab was selected before. Listeners are bound here,
     * after the presenter exists, because the tab handlers call it.
     */
    private fun setUpUi() {
        homePresenter = HomePresenterImpl(this)
        requireView().findViewById<TextView>(R.id.quiz_tab).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.quiz_tab).background = requireActivity().getDrawableRes(R.drawable.cornered_white_background_rectangle_selected)
        requireView().findViewById<TextView>(R.id.bid_tab).setTextColor(Color.BLACK)
        requireView().findViewById<TextView>(R.id.bid_tab).background = ColorDrawable(Color.WHITE)
        requireView().findViewById<TextView>(R.id.flash_tab).setTextColor(Color.BLACK)
        requireView().findViewById<TextView>(R.id.flash_tab).background = ColorDrawable(Color.WHITE)
        homePresenter.loadQuizs()
        requireView().findViewById<TextView>(R.id.bid_tab).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.quiz_tab).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.flash_tab).setOnClickListener(this)

        // The point and wallet labels start from whatever Cache.userInfo currently holds;
        // showQuizes overwrites them later, after its server refresh.
        requireView().findViewById<TextView>(R.id.points_text).text = Cache.userInfo.uPoints
        requireView().findViewById<TextView>(R.id.cointTitle).text = "Wallet"
        requireView().findViewById<ImageView>(R.id.coinsIcon).setImageResource(R.drawable.icon_wallet)
        requireView().findViewById<TextView>(R.id.cointxt).text = Cache.userInfo.wallet

        requireView().findViewById<LinearLayout>(R.id.coin_layout_home).setOnClickListener {
            startActivity(Intent(it.context, WalletActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.points_btn).setOnClickListener {
            startActivity(Intent(it.context, VoucherListActivity::class.java))
        }

        requireView().findViewById<LinearLayout>(R.id.qr_code_btn).setOnClickListener {
            startActivity(Intent(it.context, QrCodeScanner::class.java))
        }
    }

    /**
     * Each branch paints the tapped tab white on the selected drawable and the other two black on
     * white, then hands off to the matching loader. Ids other than the three tabs fall through and
     * do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.bid_tab -> {
                requireView().findViewById<TextView>(R.id.bid_tab).setTextColor(Color.WHITE)
                requireView().findViewById<TextView>(R.id.bid_tab).background = requireActivity().getDrawableRes(R.drawable.cornered_white_background_rectangle_selected)
                requireView().findViewById<TextView>(R.id.quiz_tab).setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.quiz_tab).background = ColorDrawable(Color.WHITE)
                requireView().findViewById<TextView>(R.id.flash_tab).setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.flash_tab).background = ColorDrawable(Color.WHITE)
                onBidTabClicked()
            }
            R.id.quiz_tab -> {
                requireView().findViewById<TextView>(R.id.quiz_tab).setTextColor(Color.WHITE)
                requireView().findViewById<TextView>(R.id.quiz_tab).background = requireActivity().getDrawableRes(R.drawable.cornered_white_background_rectangle_selected)
                requireView().findViewById<TextView>(R.id.bid_tab).setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.bid_tab).background = ColorDrawable(Color.WHITE)
                requireView().findViewById<TextView>(R.id.flash_tab).setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.flash_tab).background = ColorDrawable(Color.WHITE)
                onQuizTabClicked()
            }
            R.id.flash_tab -> {
                requireView().findViewById<TextView>(R.id.flash_tab).setTextColor(Color.WHITE)
                requireView().findViewById<TextView>(R.id.flash_tab).background = requireActivity().getDrawableRes(R.drawable.cornered_white_background_rectangle_selected)
                requireView().findViewById<TextView>(R.id.quiz_tab).setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.quiz_tab).background = ColorDrawable(Color.WHITE)
                requireView().findViewById<TextView>(R.id.bid_tab).setTextColor(Color.BLACK)
                requireView().findViewById<TextView>(R.id.bid_tab).background = ColorDrawable(Color.WHITE)
                onFlashTabClicked()
            }
        }
    }

    /**
     * The pager stays hidden behind the bottom loader until a later hideProgressBar call, which
     * the show and coming-soon callbacks in this class make.
     */
    private fun onFlashTabClicked() {
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()
        showBottomProgressBar()
        homePresenter.loadFlash()
    }

    /**
     * Same sequence as the flash tab, but it requests quizzes.
     */
    private fun onQuizTabClicked() {
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()
        showBottomProgressBar()
        homePresenter.loadQuizs()
    }

    /**
     * Same sequence again, but it requests bid items.
     */
    private fun onBidTabClicked() {
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()
        showBottomProgressBar()
        homePresenter.loadBidItems()
    }

    /**
     * setUpUi runs here rather than in onViewCreated, so data is requested again each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setUpUi()

    }


    /**
     * Covers the whole content area: main_content is removed from the layout while the spinner and
     * the loading message show.
     */
    private fun showProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.main_content_progress).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.main_loading_msg).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.main_content).visibility = View.GONE
    }

    /**
     * Lighter loader used for tab switches: only the pager is swapped out, while the tabs and
     * header stay visible.
     */
    private fun showBottomProgressBar() {
        requireView().findViewById<LinearLayout>(R.id.bottom_progress_bar).setVisible()
        requireView().findViewById<ViewPager>(R.id.quiz_bid_viewpager).setVisibilityGone()
    }

    private fun hidebottomProgressBar() {
        requireView().findViewById<LinearLayout>(R.id.bottom_progress_bar).setVisibilityGone()
        requireView().findViewById<ViewPager>(R.id.quiz_bid_viewpager).setVisible()
    }

    /**
     * Reverses both loaders at once: it hides the full-screen spinner and message, shows
     * main_content and, through hidebottomProgressBar, brings the pager back.
     */
    private fun hideProgressBar() {
        if (requireView().findViewById<ProgressBar>(R.id.main_content_progress) != null) {
            requireView().findViewById<ProgressBar>(R.id.main_content_progress).visibility = View.GONE
        }
        if (requireView().findViewById<TextView>(R.id.main_loading_msg) != null) {
            requireView().findViewById<TextView>(R.id.main_loading_msg).visibility = View.GONE
        }
        if (requireView().findViewById<RelativeLayout>(R.id.main_content) != null) {
            requireView().findViewById<RelativeLayout>(R.id.main_content).visibility = View.VISIBLE
        }
        hidebottomProgressBar()
    }

    /**
     * Shows the message in a dialog that closes on an outside touch, then calls the activity's
     * dismissProgressDialog.
     */
    override fun showError(message: String) {
        val prettyDialogAlert = PrettyDialogAlert(requireContext()).apply {
            setMsg(message)
        }

        prettyDialogAlert.buildDialog("genericError").apply {
            setOnCancelListener { }
            setCanceledOnTouchOutside(true)
            setOnDismissListener { }
        }.show()
        requireActivity().dismissProgressDialog()
    }

    /**
     * Replaces the pager adapter with the bid list as given. Unlike quizzes and flashes, no
     * constant extra page is added, so an empty list yields an empty pager.
     */
    override fun showBids(bidDetails: ArrayList<BidDetail>) {
        hideProgressBar()

        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()

        val bidViewPager = requireView().findViewById<ViewPager>(R.id.quiz_bid_viewpager)
        bidViewPager.adapter = BidAdapterViewPager(bidDetails)
        // Leaves a 100-pixel gap between pages. With 200-pixel side padding and clipToPadding off,
        // part of each neighbouring page shows at both edges.
        bidViewPager.pageMargin = 100
        bidViewPager.clipToPadding = false
        bidViewPager.setPadding(200, 0, 200, 0)

    }


    /**
     * Appends Constants.gameZopQuizDetail to the caller's own list, so the pager always ends with
     * that entry; for example, two quizzes give three pages. It then re-fetches the coin, point
     * and money figures.
     */
    override fun showQuizes(quizDetails: ArrayList<QuizDetail>) {
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()
        hideProgressBar()
        quizDetails.add(Constants.gameZopQuizDetail)

        val quizViewPager = requireView().findViewById<ViewPager>(R.id.quiz_bid_viewpager)
        quizViewPager.adapter = QuizeAdapterViewPager(quizDetails)
        quizViewPager.pageMargin = 100
        quizViewPager.clipToPadding = false
        quizViewPager.setPadding(200, 0, 200, 0)

        RestManager.sendNetworkRequest(RestManager.getRestService().getPointCoinMoney(Cache.userInfo.uRefId),  object : OnResponseHandler<ResponseCoinPointMoney> {
            override fun onSuccess(response: ResponseCoinPointMoney, url: String) {

                if (response.success && response.code == 680) {
                    Cache.userInfo.uCoin = response.userInfo.uCoin
                    Cache.userInfo.uPoints = response.userInfo.uPoints
                    Cache.userInfo.uMoney = response.userInfo.uMoney
                    Cache.userInfo.uProfileCompletedPercentage = response.userInfo.profileCompletePercent.toInt().toString()

                    // Same late-callback guard: once the view is gone, only Cache.userInfo is
                    // updated.
                    if (view == null) return
                    if (requireView().findViewById<TextView>(R.id.points_text).text != null) {
                        requireView().findViewById<TextView>(R.id.points_text).text = Cache.userInfo.uPoints
                    }

                    if (requireView().findViewById<TextView>(R.id.cointxt) != null) {
                        requireView().findViewById<TextView>(R.id.cointxt).text  = Cache.userInfo.wallet
                    }
                }
            }

            override fun onFailure(apiError: APIError) {

            }
        })
    }


    /**
     * Builds a list of one or two pages: the given flash first, when its flashId is non-null and
     * non-empty, then the constant gameZop flash. The presenter, the activity and isRegistered are
     * passed on to the adapter.
     */
    override fun showFlash(flashDetails: FlashDetail, isRegistered: Boolean) {
        requireView().findViewById<View>(R.id.coming_soon_layout).setVisibilityGone()

        hideProgressBar()
        val flash= ArrayList<FlashDetail>()
        if (!flashDetails.flashId.isNullOrEmpty()) {
            flash.add(flashDetails)
        }
       flash.add(Constants.gameZopFlashDetail)


        val flashViewPager = requireView().findViewById<ViewPager>(R.id.quiz_bid_viewpager)
        flashViewPager.adapter = FlashAdapterViewPager(flash, homePresenter, requireActivity(), isRegistered)
        flashViewPager.pageMargin = 100
        flashViewPager.clipToPadding = false
        flashViewPager.setPadding(200, 0, 200, 0)

    }

    companion object {
        @JvmField
        val TAG = "QuizeFragment"
    }
}
