/*
 * Shows one bid passed in through the intent, lets the user place an amount on it, and for
 * contests handles coupon discounts, paying the entry fee and viewing winners and prize breakup.
 * onCreate reads the bid, asks the presenter whether the bid has started, and the presenter
 * answers through the BidDescriptionView callbacks, which swap the loading layout for the main one
 * and enable or disable the submit button. Image bids can be submitted as soon as they start,
 * while video bids unlock submission only when ExoPlayer reports playback ended. Shared state
 * lives in bid, isContest, player and the prebuilt deduction dialog, and results of submitting end
 * in a dialog or toast, often after an interstitial ad.
 */
package app.norvenix.norvenix.Bid.Description

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.AllWinners.WinnerDetails.LeaderboardActivity
import app.norvenix.norvenix.Bid.tutorial.BidTutorialActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.ResponseBidWinners
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.widget.ProgressDialogHandler

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso

import java.util.Collections
import java.util.Comparator

/**
 * Acts as the view for the presenter built in onCreate: user actions call presenter methods, and
 * every presenter outcome returns through one of the overridden show/on callbacks below, each of
 * which dismisses the progress dialog opened before the request.
 */
class BidDescriptionActivity : AppCompatActivity(), View.OnClickListener, BidDescriptionContract.BidDescriptionView {

    /**
     * Null before a video bid is initialised and again after releasePlayer, so every use outside
     * initializeVideo must expect that.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Read from the isContest extra; true switches on the contest tabs, coupon and join flow, and
     * suppresses interstitials in the error callbacks.
     */
    var isContest = false
    lateinit var bidPresenter: BidDescriptionContract.BidPresenter

    /**
     * Set only in updateBid from the intent extras; applyDiscount overwrites bid_required and
     * onContestJoined sets join, so later screens and requests see the changed values.
     */
    lateinit var bid: BidDetail
    /**
     * Built ahead of time by showDialogForMoneyDeduction and only shown from the join-contest
     * click, which exists only in contest mode where the dialog has always been built first.
     */
    lateinit var walletAmountDeductionDialog : AlertDialog

    /**
     * Created and first loaded in onCreate; each callback that shows it immediately starts loading
     * the next ad so a later callback can show another.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Builds, but does not show, the entry-fee confirmation dialog; entry and discount are already
     * formatted strings, while the total is read from bid.bid_required, so calling it after
     * applyDiscount shows the reduced fee. Each call replaces the stored dialog, and its button
     * dismisses the dialog before starting the join request.
     */
    fun showDialogForMoneyDeduction(entry: String, discount: String) {

        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view: View = inflater.inflate(R.layout.coin_deduction_dialog, null)
        val walletBalanceTv = view.findViewById<TextView>(R.id.wallet_balance_tv)
        val amountEntry = view.findViewById<TextView>(R.id.entry_amount)
        val discountAmnt = view.findViewById<TextView>(R.id.coupon_discount)
        val totalAmnt = view.findViewById<TextView>(R.id.total_amount)
        val joinContestBtns = view.findViewById<TextView>(R.id.join_contest_btn_dialog)

        totalAmnt.text = "Rs ${bid.bid_required}"
        discountAmnt.text = "- Rs $discount"
        amountEntry.text = "Rs $entry"
        walletBalanceTv.text = "Wallet Balance: Rs ${Cache.userInfo.wallet}"
        joinContestBtns.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                walletAmountDeductionDialog.dismiss()
                joinContestClicked()
            }

        })

        val dialog = builder.setView(view)
            .setCancelable(true)
            .create()

        // Removes the default title so only the custom layout is drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)


        walletAmountDeductionDialog = dialog

    }

    /**
     * Sends the join request with the current bid_required, which is already the discounted amount
     * when a coupon succeeded; the coupon text is sent as typed, possibly empty.
     */
    private fun joinContestClicked() {
        showProgressDialog(this, "Please wait while we join you to the contest", true, false)
        val couponCode = findViewById<TextInputEditText>(R.id.et_bid_copoun_et).text.toString()

        bidPresenter.joinContest(bid.bidRefId, bid.bid_required, couponCode)

    }

    /**
     * Called with the winners fetched when the winners tab is tapped; sorts the list in place by
     * rank and attaches a fresh adapter on every call, then hides the spinner that
     * showErrorNoFinish also hides on failure.
     */
    override fun showBidContestDetails(bidWinners: ArrayList<ResponseBidWinners.BidWinner>) {
        val adapter = LeaderboardActivity.LeaderboardAdapter()
        Collections.sort(bidWinners, sortByRank())

        adapter.bidWinners = bidWinners

        findViewById<RecyclerView>(R.id.leaderboard_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.leaderboard_rv).adapter = adapter
        findViewById<ProgressBar>(R.id.winner_progress).setVisibilityGone()
    }

    /**
     * Called after a successful coupon request; reduces the fee locally and rebuilds the
     * confirmation dialog so its figures match.
     */
    override fun applyDiscount(discount: Int) {
        ProgressDialogHandler.dismiss(this, "1")
        // discount is a percentage of the entry fee

        val mainBid = bid.bid_required.toFloat()

        // Worked example: bid_required "200" and discount 10 give mainBid 200.0, toDiscountAmount
        // 20.0 and discountedResult 180.0, stored back as "180.0".
        val toDiscountAmount = (discount * mainBid) / 100
        val discountedResult = mainBid - toDiscountAmount
        bid.bid_required = discountedResult.toString()

        // Must run before the two hides below, because in the not-joined branch
        // handleContestBidButtonState makes the coupon field and button visible again; hiding
        // them afterwards keeps a coupon from being applied twice to the already reduced fee.
        handleContestBidButtonState()

        findViewById<TextInputLayout>(R.id.coupon_parent).setVisibilityGone()
        findViewById<TextView>(R.id.apply_coupon_btn).setVisibilityGone()

        // Dialog then shows entry "200.0", discount "20.0" and total "180.0" for the example
        // above.
        showDialogForMoneyDeduction(mainBid.toString(), toDiscountAmount.toString())
    }

    /**
     * Records a bid_joined analytics event carrying the bid title and amount plus the cached
     * user's name, phone and wallet, then marks the bid as joined so the button state switches
     * from payment to bidding.
     */
    override fun onContestJoined() {


        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("bid_name", bid.bidTitle)
        bundle.putString("bid_amount", bid.bid_required)
        bundle.putString("user_name", Cache.userInfo.uName)
        bundle.putString("user_phone", Cache.userInfo.uMobile)
        bundle.putString("user_wallet_amount", Cache.userInfo.wallet)
        mFirebaseAnalytics.logEvent(
            "bid_joined",
            bundle
        )



        bid.join = true

        ProgressDialogHandler.dismiss(this, "1")
        Toast.makeText(this, "Payment done successfully", Toast.LENGTH_SHORT).show()
        handleContestBidButtonState()
    }

    /**
     * Presenter answer when the quiz is not open yet: reveals the main layout but disables the
     * submit button entirely and shows the start time as received.
     */
    override fun onBidNotStarted(message: String, startTimeInSec: String) {
        ProgressDialogHandler.dismiss(this, "1")
        findViewById<LinearLayout>(R.id.main_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.progressBar_layout).visibility = View.GONE

        findViewById<TextView>(R.id.submit_bid_entry).isEnabled = false
        findViewById<TextView>(R.id.submit_bid_entry).isClickable = false
        findViewById<TextView>(R.id.submit_bid_entry).setOnClickListener(null)


        findViewById<TextView>(R.id.start_time_quiz).setVisible()
        findViewById<TextView>(R.id.start_time_quiz).text = "Quiz Starts: $startTimeInSec"

        handleContestBidButtonState()
    }




    /**
     * Presenter answer when the quiz is open: for type "1" (image bids) submission is enabled
     * immediately; for any other type the video starts playing and submission stays off until the
     * player's ended state re-enables it.
     */
    override fun onBidStarted() {
        ProgressDialogHandler.dismiss(this, "1")
        findViewById<LinearLayout>(R.id.main_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.progressBar_layout).visibility = View.GONE

        findViewById<TextView>(R.id.start_time_quiz).setInvisible()

        if (bid.type_id == "1") {
            findViewById<TextView>(R.id.submit_bid_entry).isEnabled = true
            findViewById<TextView>(R.id.submit_bid_entry).isClickable = true
            findViewById<TextView>(R.id.submit_bid_entry).setOnClickListener(this)
            findViewById<TextView>(R.id.submit_bid_entry).background =
                getDrawableRes(this, R.drawable.submit_bid_btn_bg)

            findViewById<TextView>(R.id.note_video_play).setVisibilityGone()
        } else {
            findViewById<TextView>(R.id.note_video_play).setVisible()
            // Plays on the player that initView created for this non-image bid. With the screen
            // stopped there is none: the next resume makes a paused one, with the end listener.
            player?.playWhenReady = true

            findViewById<TextView>(R.id.submit_bid_entry).setOnClickListener(null)
            findViewById<TextView>(R.id.note_video_play).text =
                "Note: You can start the bid once you watch the complete video"
        }

    }

    /**
     * Hides content behind the progress layout until the presenter calls onBidStarted or
     * onBidNotStarted, both of which reverse the two visibilities.
     */
    fun checkIfBidStarted() {
        findViewById<LinearLayout>(R.id.main_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.progressBar_layout).visibility = View.VISIBLE
        bidPresenter.checkIfBidStarted(bid.bidRefId, isContest)
    }

    /**
     * Order matters: updateBid must run first because checkIfBidStarted and the contest setup
     * read bid, and setContentView must precede both since they look up views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bid_description)

        bidPresenter = BidDescriptionPresenter(this)
        updateBid()

        checkIfBidStarted()

        setupToolbar()


        findViewById<TextView>(R.id.instructions).setVisible()

        // Opens the tutorial screen without finishing this one.
        findViewById<TextView>(R.id.instructions).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@BidDescriptionActivity, BidTutorialActivity::class.java)
                startActivity(intent)
            }
        })

        // The ad is requested up front so it has a chance to be loaded by the time a bid result
        // arrives.
        mInterstitialAd = InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(AdRequest.Builder().build());
    }

    /**
     * Fills title, description and prize, then shows either the image or the video player
     * depending on type_id; runs from onResume, so a player released in onPause or onStop is
     * rebuilt here.
     */
    private fun initView() {

        findViewById<TextView>(R.id.bid_title_des).text = bid.bidTitle
        findViewById<TextView>(R.id.bid_description_des).text = bid.bidDescription
        findViewById<TextView>(R.id.price).text = "Rs." + bid.bidAmount

        if (bid.type_id == "1") {
            Picasso.get()
                .load(bid.bidImage)
                .into(findViewById<ImageView>(R.id.bidImageView))
            findViewById<ImageView>(R.id.bidImageView).setVisible()
            findViewById<PlayerView>(R.id.bidVideoView).setVisibilityGone()
        } else {
            initializeVideo()
            findViewById<ImageView>(R.id.bidImageView).setVisibilityGone()
            findViewById<PlayerView>(R.id.bidVideoView).setVisible()
        }
    }

    /**
     * Creates a fresh player bound to the PlayerView, prepared but paused at the start; playback
     * only begins when onBidStarted sets playWhenReady.
     */
    private fun initializeVideo() {

        // A player left from a resume without a stop is released first.
        releasePlayer()
        player = ExoPlayerFactory.newSimpleInstance(
            DefaultRenderersFactory(this),
            DefaultTrackSelector(), DefaultLoadControl()
        )

        findViewById<PlayerView>(R.id.bidVideoView).player = player
        player!!.playWhenReady = false
        player!!.seekTo(0, 0)

        val uri = Uri.parse(bid.bidVideo)

        val mediaSource = buildMediaSource(uri)
        // The two flags reset the position and state, so playback always starts from the beginning
        // of the newly prepared media.
        player!!.prepare(mediaSource, true, false)
        player!!.addListener(object : Player.EventListener {
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

            }

            override fun onSeekProcessed() {

            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray?,
                trackSelections: TrackSelectionArray?
            ) {

            }

            // The only callback with behaviour: reaching STATE_ENDED (video watched to the end)
            // enables the submit button, gives it the active background and routes its clicks to
            // this activity's onClick.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

                if (playbackState == Player.STATE_ENDED) {
                    findViewById<TextView>(R.id.submit_bid_entry).isEnabled = true
                    findViewById<TextView>(R.id.submit_bid_entry).isClickable = true
                    findViewById<TextView>(R.id.submit_bid_entry).setOnClickListener(this@BidDescriptionActivity)
                    findViewById<TextView>(R.id.submit_bid_entry).background =
                        getDrawableRes(this@BidDescriptionActivity, R.drawable.submit_bid_btn_bg)
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {

            }

            override fun onPositionDiscontinuity(reason: Int) {

            }

            override fun onRepeatModeChanged(repeatMode: Int) {

            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onPlayerError(error: ExoPlaybackException?) {

            }

            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {

            }


        })

    }

    /**
     * Builds a progressive media source fetched over HTTP, with the given string sent as the user
     * agent.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
    }

    /**
     * The title is set to a single space so the bar shows no text, and the up arrow behaves like
     * the back key.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(" ");
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Loads bid and isContest from the extras; the isContest extra has to accompany bid because it
     * is cast to a non-null Boolean. When no bid extra is present, bid stays uninitialised and its
     * first read fails.
     */
    fun updateBid() {
        if (intent != null && intent.extras != null) {
            if (intent.extras!!.containsKey("bid")) {
                this.bid = intent.extras!!["bid"] as BidDetail
                isContest = intent.extras!!["isContest"] as Boolean

                // Contest setup runs here, inside onCreate, so the deduction dialog exists before
                // any join click is possible.
                if (isContest)
                    showContestDetails()

            }
        }

    }

    /**
     * Only acts in contest mode. Joined users see the amount field and submit button; others see
     * coupon entry and a pay-to-join button whose label shows the current fee, for example "Pay
     * Rs.180.0 to join" after a 10% coupon on 200.
     */
    fun handleContestBidButtonState() {
        if (isContest) {
            if (bid.join) {
                findViewById<TextView>(R.id.submit_bid_entry).setVisible()
                findViewById<TextInputLayout>(R.id.et_bid_amout_til).setVisible()
                findViewById<TextView>(R.id.tv_join_contest).setVisibilityGone()
                findViewById<TextInputLayout>(R.id.coupon_parent).setVisibilityGone()
                findViewById<TextView>(R.id.apply_coupon_btn).setVisibilityGone()
            } else {
                findViewById<TextView>(R.id.submit_bid_entry).setVisibilityGone()
                findViewById<TextInputLayout>(R.id.et_bid_amout_til).setVisibilityGone()
                findViewById<TextView>(R.id.tv_join_contest).setVisible()
                findViewById<TextInputLayout>(R.id.coupon_parent).setVisible()
                findViewById<TextView>(R.id.apply_coupon_btn).setVisible()

                findViewById<TextView>(R.id.apply_coupon_btn)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            // An empty coupon field only shows a toast; otherwise a progress
                            // dialog is opened and the presenter answers through applyDiscount or
                            // an error callback.
                            if (findViewById<TextInputEditText>(R.id.et_bid_copoun_et)
                                    .text.toString().isNotEmpty()
                            ) {
                                showProgressDialog(
                                    this@BidDescriptionActivity,
                                    "Please wait while we apply your coupon",
                                    true,
                                    false
                                )
                                bidPresenter.applyCoupon(bid.bidRefId,
                                        findViewById<TextInputEditText>(R.id.et_bid_copoun_et)
                                        .text.toString())
                            } else {
                                Toast.makeText(
                                    this@BidDescriptionActivity,
                                    "Please enter coupon code",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    })

                // The label is rebuilt from bid_required on every call, so it reflects any
                // discount already applied.
                findViewById<TextView>(R.id.tv_join_contest).text = "Pay Rs." + bid.bid_required + " to join"
                findViewById<TextView>(R.id.tv_join_contest).isEnabled = true
                findViewById<TextView>(R.id.tv_join_contest).isClickable = true
                // Clicks go to onClick, which shows the prebuilt deduction dialog rather than
                // paying directly.
                findViewById<TextView>(R.id.tv_join_contest).setOnClickListener(this)
                findViewById<TextView>(R.id.tv_join_contest).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_join_contest).background =
                    getDrawableRes(this, R.drawable.sign_in_btn_bg)
            }
        }
    }

    /**
     * Sets up the contest-only UI: button state, the initial deduction dialog with no discount,
     * and three tabs that each show one panel, hide the other two, and highlight themselves while
     * greying the rest.
     */
    private fun showContestDetails() {

        handleContestBidButtonState()
        showDialogForMoneyDeduction(bid.bid_required, "0")

        findViewById<LinearLayout>(R.id.contest_tabs).setVisible()



        findViewById<TextView>(R.id.quiz_contest_tab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.bid_bottom_main_container).setVisible()
                findViewById<LinearLayout>(R.id.quiz_winner_tab_main).setVisibilityGone()
                findViewById<LinearLayout>(R.id.poolBreakupLayout).setVisibilityGone()

                findViewById<TextView>(R.id.quiz_contest_tab).setBackgroundColor(
                    ContextCompat.getColor(this@BidDescriptionActivity, R.color.colorPrimary)
                )
                findViewById<TextView>(R.id.quiz_contest_tab).setTextColor(Color.WHITE)

                findViewById<TextView>(R.id.quiz_winners_tab)
                    .setTextColor(ContextCompat.getColor(this@BidDescriptionActivity, R.color.black_50))
                findViewById<TextView>(R.id.quiz_winners_tab).setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.leaderboard_tab)
                    .setTextColor(ContextCompat.getColor(this@BidDescriptionActivity, R.color.black_50))
                findViewById<TextView>(R.id.leaderboard_tab).setBackgroundColor(Color.WHITE)
            }

        })

        findViewById<TextView>(R.id.quiz_winners_tab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                findViewById<LinearLayout>(R.id.bid_bottom_main_container).setVisibilityGone()
                findViewById<LinearLayout>(R.id.quiz_winner_tab_main).setVisible()

                findViewById<LinearLayout>(R.id.poolBreakupLayout).setVisibilityGone()

                findViewById<TextView>(R.id.quiz_winners_tab).setBackgroundColor(
                    ContextCompat.getColor(
                        this@BidDescriptionActivity,
                        R.color.colorPrimary
                    )
                )
                findViewById<TextView>(R.id.quiz_winners_tab).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.quiz_contest_tab)
                    .setTextColor(ContextCompat.getColor(this@BidDescriptionActivity, R.color.black_50))
                findViewById<TextView>(R.id.quiz_contest_tab).setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.leaderboard_tab)
                    .setTextColor(ContextCompat.getColor(this@BidDescriptionActivity, R.color.black_50))
                findViewById<TextView>(R.id.leaderboard_tab).setBackgroundColor(Color.WHITE)

                // Winners are fetched again on every tap of this tab and arrive in
                // showBidContestDetails.
                bidPresenter.loadBidDetails(bid.bidRefId)
            }

        })

        findViewById<TextView>(R.id.leaderboard_tab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.bid_bottom_main_container).setVisibilityGone()
                findViewById<LinearLayout>(R.id.quiz_winner_tab_main).setVisibilityGone()

                findViewById<LinearLayout>(R.id.poolBreakupLayout).setVisible()

                if (bid.poolBreak != null && !bid.poolBreak.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.poolBreakupLayout).setVisible()
                    // Clearing first keeps repeated taps on this tab from stacking duplicate
                    // header and rows.
                    findViewById<LinearLayout>(R.id.poolBreakupLayout).removeAllViews()

                    val headers = LayoutInflater.from(this@BidDescriptionActivity).inflate(
                        R.layout.single_row_poolbreak_head, findViewById<LinearLayout>(R.id.poolBreakupLayout)
                        , false
                    )

                    findViewById<LinearLayout>(R.id.poolBreakupLayout).addView(headers)

                    for (pb in bid.poolBreak) {

                        val row = LayoutInflater.from(this@BidDescriptionActivity).inflate(
                            R.layout.single_row_poolbreak, findViewById<LinearLayout>(R.id.poolBreakupLayout)
                            , false
                        )

                        val rank: TextView = row.findViewById(R.id.rank_pool)

                        // Equal start and end points (compared ignoring case) show as one rank,
                        // e.g. "1" and "1" give "1", while "2" and "5" give "2 - 5".
                        rank.text =
                            if (pb.startPoint.equals(pb.endPoint, true)) pb.startPoint
                            else "${pb.startPoint} - ${pb.endPoint}"


                        val amount: TextView = row.findViewById(R.id.money_pool)
                        amount.text = "Rs. ${pb.amount}"

                        findViewById<LinearLayout>(R.id.poolBreakupLayout).addView(row)
                    }

                }


                findViewById<TextView>(R.id.leaderboard_tab).setBackgroundColor(
                    ContextCompat.getColor(
                        this@BidDescriptionActivity,
                        R.color.colorPrimary
                    )
                )
                findViewById<TextView>(R.id.leaderboard_tab).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.quiz_contest_tab)
                    .setTextColor(ContextCompat.getColor(this@BidDescriptionActivity, R.color.black_50))
                findViewById<TextView>(R.id.quiz_contest_tab).setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.quiz_winners_tab)
                    .setTextColor(ContextCompat.getColor(this@BidDescriptionActivity, R.color.black_50))
                findViewById<TextView>(R.id.quiz_winners_tab).setBackgroundColor(Color.WHITE)

            }

        })
    }

    /**
     * Handles only the submit button and the join-contest button; both get this listener from the
     * state methods above.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submit_bid_entry -> {
                // Empty input shows a field error instead of submitting.
                if (findViewById<TextInputEditText>(R.id.et_bid_amout).text.toString().length == 0) {
                    findViewById<TextInputLayout>(R.id.et_bid_amout_til).error = "Bid amount can not be empty"
                } else {
                    val bidAmount = findViewById<TextInputEditText>(R.id.et_bid_amout).text.toString()
                        .toFloat()

                    // Compares as floats against the prize, e.g. prize 500 and input "600" fails
                    // with an error, while "450" goes on to the presenter with the text exactly as
                    // typed.
                    if (bidAmount > bid.bidAmount.toString().toFloat()) {
                        findViewById<TextInputLayout>(R.id.et_bid_amout_til).error =
                            "Bid amount can not be greater bid prize amount"
                    } else {
                        showProgressDialog(this, "Please wait while we submit your bid", true, false)
                        bidPresenter.submitBid(
                            bid.bidRefId, findViewById<TextInputEditText>(R.id.et_bid_amout).text.toString(),
                            isContest
                        )
                    }
                }
            }

            R.id.tv_join_contest -> {
                // The button is enabled whenever handleContestBidButtonState registers this
                // listener, so the toast branch covers only a disabled button.
                if (v!!.isEnabled)
                    walletAmountDeductionDialog.show()
                else
                    showToastShort(this, "Quiz not yet started!")

            }
        }
    }






    /**
     * Result of a submitted bid judged unique; after an optional ad, shows a dialog whose layout
     * key depends on whether the user still has chances left. Cancelling or dismissing does
     * nothing further.
     */
    override fun showBidUnique(msg: String, hasChances: Boolean) {

        // Shown before the result dialog, and a new ad is requested right away for the next
        // callback.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(AdRequest.Builder().build());
        }

        ProgressDialogHandler.dismiss(this, "1")
        if (hasChances) {
            val prettyDialogAlert = PrettyDialogAlert(this)
            prettyDialogAlert.setMsg(msg)
            val dialog = prettyDialogAlert.buildDialog("showbiduniwithchances")
            dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {

                }

            })

            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } else {
            val prettyDialogAlert = PrettyDialogAlert(this)
            prettyDialogAlert.setMsg(msg)
            val dialog = prettyDialogAlert.buildDialog("showbiduninochances")
            dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {

                }

            })

            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {}
            })

            dialog.show()
        }


    }

    /**
     * Result of a bid that was not unique; the same dialog layout key is used whether or not
     * chances remain.
     */
    override fun showBidNotUnique(msg: String, hasChances: Boolean) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(AdRequest.Builder().build());
        }

        ProgressDialogHandler.dismiss(this, "1")
        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(msg)
        val dialog = prettyDialogAlert.buildDialog("showbidnotuniquewithchances")
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {

            }

        })

        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {

        }

        dialog.show()
    }

    /**
     * Presenter answer when the wallet cannot cover the request; shows the message in a
     * dismissible dialog after an optional ad.
     */
    override fun showInsufficientCoins(msg: String) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(AdRequest.Builder().build());
        }

        ProgressDialogHandler.dismiss(this, "1")
        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(msg)
        val dialog = prettyDialogAlert.buildDialog("showInsufficientCoins")
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {

            }

        })

        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {

        }

        dialog.show()
    }

    /**
     * Failure path with no ad and no dialog, just the message as a toast.
     */
    override fun showSomethingWentWrong(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)
    }

    /**
     * Completion path: optional ad, then the message as a toast, leaving the screen open.
     */
    override fun showBidCompleted(msg: String) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(AdRequest.Builder().build());
        }

        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)
    }

    /**
     * Fatal error: both cancelling and dismissing the dialog finish the activity. Contest users
     * never get the interstitial here.
     */
    override fun showError(msg: String) {

        if (mInterstitialAd.isLoaded() && !isContest) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(AdRequest.Builder().build());
        }

        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(msg)
        val dialog = prettyDialogAlert.buildDialog("genericError")
        dialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                finish()
            }

        })

        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {
            finish()
        }

        dialog.show()

        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)


    }

    /**
     * Same dialog as showError but the screen stays open; also hides the winners spinner so a
     * failed winners load does not spin forever.
     */
    override fun showErrorNoFinish(msg: String) {

        if (mInterstitialAd.isLoaded() && !isContest) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(AdRequest.Builder().build());
        }

        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(msg)
        val dialog = prettyDialogAlert.buildDialog("genericError")
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)
        findViewById<ProgressBar>(R.id.winner_progress).setVisibilityGone()

    }

    private fun showWinnersForContest() {

    }

    /**
     * Orders winners by numeric winRank ascending, e.g. ranks "3" and "1" give 2, placing rank 1
     * first; an empty rank sorts after the numeric ones, and two empty ranks compare as equal.
     */
    class sortByRank : Comparator<ResponseBidWinners.BidWinner> {
        override fun compare(o1: ResponseBidWinners.BidWinner?, o2: ResponseBidWinners.BidWinner?): Int {
            return if (o1!!.winRank.isNotEmpty() && o2!!.winRank.isNotEmpty()) {
                o1.winRank.toInt() - o2.winRank.toInt();
            } else o1.winRank.isEmpty().compareTo(o2!!.winRank.isEmpty())
        }


    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {

        }
    }

    /**
     * initView runs on every resume, so a player released in onPause or onStop is rebuilt here
     * with a new, paused player.
     */
    override fun onResume() {
        super.onResume()
        initView()
        if (Util.SDK_INT > 23) {
            player?.playWhenReady
        }
    }

    /**
     * On API 23 and below the player is released as soon as the screen pauses; newer versions wait
     * for onStop, pairing with the SDK check in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    /**
     * Releases decoder and network resources and nulls the field so later player?. calls skip it
     * and initView can create a new one.
     */
    private fun releasePlayer() {
        if (player != null) {
            player!!.release()
            player = null
        }
    }


}
