/*
 * Shows one quiz's details and controls entry to it. onCreate reads the QuizDetail and contest
 * flag from the intent and asks the presenter whether the quiz has started; onResume then fills
 * the views with either an image or an ExoPlayer video. The presenter answers through the view
 * callbacks, which enable, disable, show or hide the start and join buttons. For contests, the
 * user can apply a coupon, confirm a wallet deduction dialog to join, and switch between detail,
 * winner and pool-breakup tabs. Choosing a category loads the first question and passes it to
 * QuizPlayerActivity.
 */
package app.norvenix.norvenix.Quiz.Description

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
import app.norvenix.norvenix.Quiz.Player.QuizPlayerActivity
import app.norvenix.norvenix.Quiz.tutorial.QuizTutorialActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.QuizDetail
import app.norvenix.norvenix.model.ResponseQuestion
import app.norvenix.norvenix.model.quizLeader.QuizWinner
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
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import libs.mjn.prettydialog.PrettyDialog

/**
 * Acts as both the click listener for the start and join buttons and the view half of the
 * presenter contract. The presenter is created in onCreate and calls back into this class with
 * results and errors.
 */
class QuizDescriptionActivity : AppCompatActivity(), View.OnClickListener, QuizDescriptionContract.QuizDescriptionView {

    /**
     * Comes from the "quiz" intent extra in updateQuize and must be set before checkIfQuizStarted
     * reads it. applyDiscount overwrites quiz_required with the discounted price, and
     * onContestJoined sets join to true.
     */
    lateinit var quiz: QuizDetail
    private lateinit var quizDescriptionPresenter: QuizDescriptionContract.QuizDescriptionPresenter
    /**
     * Read from the "isContest" extra and passed to every presenter call that starts or loads a
     * quiz. When false, the contest buttons, coupon field, deduction dialog and tabs are never set
     * up.
     */
    var isContest = false
    /**
     * Rebuilt by each showDialogForMoneyDeduction call and shown only from onClick for the join
     * button. It must therefore be built, by showContestDetails or applyDiscount, before that
     * button can be pressed.
     */
    lateinit var walletAmountDeductionDialog: AlertDialog
    /**
     * Non-null only between initializeVideo and releasePlayer. Quizzes whose type_id is "1" never
     * create it.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Set by onQuizStarted for a video quiz until its video has played to the end; a player made
     * on a later resume plays again and takes this listener over.
     */
    var videoEndListener: Player.EventListener? = null

    /**
     * Builds the wallet confirmation dialog but does not show it. The total line reads
     * quiz.quiz_required, so after a discount it shows the reduced price while entry and discount
     * show the values passed in. The button in the dialog dismisses it and starts the join
     * request.
     */
    fun showDialogForMoneyDeduction(entry: String, discount: String) {
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.coin_deduction_dialog, null)
        val walletMoney: TextView = dialogView.findViewById(R.id.wallet_balance_tv)
        val entryAmount: TextView = dialogView.findViewById(R.id.entry_amount)
        val couponDisTV: TextView = dialogView.findViewById(R.id.coupon_discount)
        val totalAmount: TextView = dialogView.findViewById(R.id.total_amount)
        val joinButton: TextView = dialogView.findViewById(R.id.join_contest_btn_dialog)
        totalAmount.text = "Rs " + quiz.quiz_required
        couponDisTV.text = "- Rs " + discount
        entryAmount.text = "Rs " + entry
        walletMoney.text = "Wallet Balance: Rs " + Cache.userInfo.wallet
        joinButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                walletAmountDeductionDialog.dismiss()
                joinContestClicked()
            }
        })
        // The dialog can be cancelled, which simply closes it without joining.
        val dialog = builder.setView(dialogView).setCancelable(true).create()
        // No title bar and a transparent window background let the inflated layout supply the
        // dialog's whole appearance.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        walletAmountDeductionDialog = dialog
    }

    /**
     * Reports an error with a dialog built for the "addMoneyWithMsg" case, which the dialog can be
     * closed from by touching outside it. It also closes the progress dialog tagged "1", shows a
     * toast and hides the winners spinner, so it is safe to call whichever request was pending.
     */
    override fun showErrorWithAddMoney(error: String) {
        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(error)
        val prettyDialog = prettyDialogAlert.buildDialog("addMoneyWithMsg")
        prettyDialog.setCanceledOnTouchOutside(true)
        prettyDialog.show()
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, error)
        val winnerProgress = this.findViewById<ProgressBar>(R.id.winner_progress)
        winnerProgress.setVisibilityGone()
    }

    /**
     * Orders winners by ascending numeric rank; for example, ranks "3", "1", "2" sort to 1, 2, 3.
     * An empty rank sorts after the numeric ones, and two empty ranks are equal. Ranks must
     * otherwise parse as integers, or toInt throws NumberFormatException.
     */
    class sortByRankQuiz : Comparator<QuizWinner> {
        override fun compare(o1: QuizWinner?, o2: QuizWinner?): Int {
            return if (o1!!.winRank.isEmpty() || o2!!.winRank.isEmpty()) {
                o1.winRank.isEmpty().compareTo(o2!!.winRank.isEmpty())
            } else o1.winRank.toInt() - o2.winRank.toInt()
        }
    }

    /**
     * Receives the winners list requested by the winners tab, sorts it in place by rank, shows it
     * in a vertical list and hides the spinner shown when the tab was tapped.
     */
    override fun showQuizContestDetails(quizWinners: ArrayList<QuizWinner>) {
        val leaderboardAdapter = LeaderboardActivity.LeaderboardAdapter()
        Collections.sort(quizWinners, sortByRankQuiz())
        leaderboardAdapter.quizWinners = quizWinners
        val leaderboardRv = this.findViewById<RecyclerView>(R.id.leaderboard_rv)
        leaderboardRv.layoutManager = LinearLayoutManager(this)
        leaderboardRv.adapter = leaderboardAdapter
        val winnerProgress = this.findViewById<ProgressBar>(R.id.winner_progress)
        winnerProgress.setVisibilityGone()
    }

    /**
     * Same as showErrorWithAddMoney but with the "genericError" dialog. Unlike showError, closing
     * the dialog leaves the activity open.
     */
    override fun showErrorNoFinish(msg: String) {
        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(msg)
        val prettyDialog = prettyDialogAlert.buildDialog("genericError")
        prettyDialog.setCanceledOnTouchOutside(true)
        prettyDialog.show()
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)
        val winnerProgress = this.findViewById<ProgressBar>(R.id.winner_progress)
        winnerProgress.setVisibilityGone()
    }

    /**
     * discount is a percentage of the current quiz_required. For example, "100" with discount 20
     * gives a discount of 20.0 and a new price of 80.0, stored as the string "80.0". A non-numeric
     * quiz_required makes toFloat throw. Because the price is stored back into the quiz, a second
     * discount would apply to the already reduced amount.
     */
    override fun applyDiscount(discount: Int) {
        ProgressDialogHandler.dismiss(this, "1")
        val quizAmount = quiz.quiz_required.toFloat()
        val discountAmount = (quizAmount * discount) / 100
        val discountedAmount = quizAmount - discountAmount
        this.quiz.quiz_required = discountedAmount.toString()
        // Refreshes the join button text so it shows the discounted price, for example "Pay
        // Rs.80.0 to join".
        handleContestQuizButtonState()
        val couponParent = this.findViewById<TextInputLayout>(R.id.coupon_parent)
        // The coupon field and button are hidden once a coupon has been accepted.
        couponParent.setVisibilityGone()
        val applyCouponBtn = this.findViewById<TextView>(R.id.apply_coupon_btn)
        applyCouponBtn.setVisibilityGone()
        // Replaces the deduction dialog so the next join tap shows the original entry amount, the
        // discount and the new total.
        showDialogForMoneyDeduction(quizAmount.toString(), discountAmount.toString())
    }

    /**
     * Called after the join payment succeeds. Logs a "quiz_joined" analytics event with the quiz
     * and the cached user's details, marks the quiz as joined and switches the bottom button from
     * join to start.
     */
    override fun onContestJoined() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("quiz_name", quiz.quizTitle)
        bundle.putString("quiz_amount", quiz.quiz_required)
        bundle.putString("user_name", Cache.userInfo.uName)
        bundle.putString("user_phone", Cache.userInfo.uMobile)
        bundle.putString("user_wallet_amount", Cache.userInfo.wallet)
        firebaseAnalytics.logEvent("quiz_joined", bundle)
        quiz.join = true
        ProgressDialogHandler.dismiss(this, "1")
        Toast.makeText(this, "Payment done successfully", Toast.LENGTH_SHORT).show()
        handleContestQuizButtonState()
    }

    /**
     * Order matters: updateQuize must set quiz and isContest before checkIfQuizStarted sends
     * quiz.quizRefId to the presenter. The quiz views themselves are filled later, in onResume
     * through initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_quiz_description)
        findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
        // The presenter gets this activity as its view and reports back through the overridden
        // callbacks.
        quizDescriptionPresenter = QuizDescriptionPresenterImpl(this)
        updateQuize()
        checkIfQuizStarted()
        setupToolbar()

        val instructions = this.findViewById<TextView>(R.id.instructions)
        instructions.setVisible()

        instructions.setOnClickListener {
            val intent = Intent(this, QuizTutorialActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupToolbar() {
        // The up arrow behaves like the back button, and the title is cleared.
        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Hides the main content behind a progress layout until the presenter answers with
     * onQuizStarted, onQuizNotStarted or an error.
     */
    fun checkIfQuizStarted() {
        this.findViewById<LinearLayout>(R.id.main_layout).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.progressBar_layout).visibility = View.VISIBLE
        quizDescriptionPresenter.checkIfQuizStarted(quiz.quizRefId, isContest)
    }

    /**
     * Shows the content but disables the start button and removes its listener, so it cannot open
     * the quiz. The start time is shown as "Quiz Starts: " followed by the time.
     */
    override fun onQuizNotStarted(message: String, startTime: String) {
        this.findViewById<LinearLayout>(R.id.main_layout).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.progressBar_layout).visibility = View.GONE
        val tvStartQuiz = this.findViewById<TextView>(R.id.tv_start_quiz)
        tvStartQuiz.isEnabled = false
        tvStartQuiz.isClickable = false
        tvStartQuiz.setOnClickListener(null)
        val quiz_start_time = this.findViewById<TextView>(R.id.start_time_quiz)
        quiz_start_time.setVisible()
        quiz_start_time.text = "Quiz Starts: " + startTime
        // In a contest this may still show the join button, so users can join before the quiz
        // starts.
        handleContestQuizButtonState()
    }

    /**
     * Enables the start button and hides the start time. If a message is given, it is shown as the
     * winner announcement time. Image quizzes can start at once. For video quizzes the start
     * listener is removed again until playback ends, on the player that initViews created during
     * onResume, or on the one the next onResume creates if the screen has stopped since.
     */
    override fun onQuizStarted(message: String?) {
        ProgressDialogHandler.dismiss(this, "1")
        this.findViewById<LinearLayout>(R.id.main_layout).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.progressBar_layout).visibility = View.GONE
        val tvStartQuiz = this.findViewById<TextView>(R.id.tv_start_quiz)
        tvStartQuiz.isEnabled = true
        tvStartQuiz.isClickable = true
        tvStartQuiz.setOnClickListener(this)
        tvStartQuiz.background = getDrawableRes(this, R.drawable.sign_in_btn_bg)
        tvStartQuiz.setTextColor(Color.WHITE)
        val quiz_start_time = this.findViewById<TextView>(R.id.start_time_quiz)
        quiz_start_time.setVisibilityGone()
        if (message != null) {
            val winnerAnnounceTime = this.findViewById<TextView>(R.id.winner_announce_time)
            winnerAnnounceTime.text = message
            winnerAnnounceTime.visibility = View.VISIBLE
        }

        // type_id "1" is the image quiz handled in initViews; any other value is treated as a
        // video quiz.
        if (quiz.type_id == "1") {
            tvStartQuiz.isEnabled = true
            tvStartQuiz.isClickable = true
            tvStartQuiz.setOnClickListener(this)
            tvStartQuiz.background = getDrawableRes(this, R.drawable.sign_in_btn_bg)
            tvStartQuiz.setTextColor(Color.WHITE)
            val quiz_start_time = this.findViewById<TextView>(R.id.start_time_quiz)
            quiz_start_time.setVisibilityGone()

            val noteVideoPlay = this.findViewById<TextView>(R.id.note_video_play)
            noteVideoPlay.setVisibilityGone()

        } else {
            val noteVideoPlay = this.findViewById<TextView>(R.id.note_video_play)
            noteVideoPlay.setVisible()
            // Starts the video automatically; the start button stays without a listener until the
            // end is reached. With the screen stopped there is no player yet: initializeVideo
            // starts the video on the next resume.
            player?.playWhenReady = true
            tvStartQuiz.setOnClickListener(null)
            noteVideoPlay.text = "Note: You can start the quiz once you watch the complete video"
            // A new listener is made on every onQuizStarted call. Only STATE_ENDED is handled: it
            // restores the start button's listener and look, and the other callbacks do nothing.
            videoEndListener = object : Player.EventListener {
                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                }

                override fun onSeekProcessed() {
                }

                override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        videoEndListener = null
                        val tvStartQuiz = this@QuizDescriptionActivity.findViewById<TextView>(R.id.tv_start_quiz)
                        tvStartQuiz.isEnabled = true
                        tvStartQuiz.isClickable = true
                        tvStartQuiz.setOnClickListener(this@QuizDescriptionActivity)
                        tvStartQuiz.background = getDrawableRes(this@QuizDescriptionActivity, R.drawable.sign_in_btn_bg)
                        tvStartQuiz.setTextColor(Color.WHITE)
                        val quiz_start_time = this@QuizDescriptionActivity.findViewById<TextView>(R.id.start_time_quiz)
                        quiz_start_time.setVisibilityGone()


                    }
                }

                override fun onPositionDiscontinuity(reason: Int) {}

                override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {}

                override fun onLoadingChanged(isLoading: Boolean) {}

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}

                override fun onRepeatModeChanged(repeatMode: Int) {}

                override fun onPlayerError(error: ExoPlaybackException?) {}
            }
            player?.addListener(videoEndListener!!)
        }
    }

    /**
     * Does nothing outside contests. For a joined contest only the start button is shown.
     * Otherwise the start button is hidden and the join button, coupon field and apply button are
     * shown, with the join text built from the current quiz_required.
     */
    fun handleContestQuizButtonState() {
        if (isContest) {
            if (quiz.join) {
                val startQuiz = this.findViewById<TextView>(R.id.tv_start_quiz)
                startQuiz.setVisible()
                val joinContestBtn = this.findViewById<TextView>(R.id.tv_join_contest)
                joinContestBtn.setVisibilityGone()
                val couponParent = this.findViewById<TextInputLayout>(R.id.coupon_parent)
                couponParent.setVisibilityGone()
                val applyCouponBtn = this.findViewById<TextView>(R.id.apply_coupon_btn)
                applyCouponBtn.setVisibilityGone()
            } else {
                val startQuiz = this.findViewById<TextView>(R.id.tv_start_quiz)
                startQuiz.setVisibilityGone()
                val joinContestBtn = this.findViewById<TextView>(R.id.tv_join_contest)
                joinContestBtn.setVisible()

                val couponParent = this.findViewById<TextInputLayout>(R.id.coupon_parent)
                couponParent.setVisible()

                val applyCouponBtn = this.findViewById<TextView>(R.id.apply_coupon_btn)
                applyCouponBtn.setVisible()
                applyCouponBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val couponCode = findViewById<TextInputEditText>(R.id.et_bid_copoun_et)
                        // An empty coupon field only shows a toast. Otherwise a progress dialog is
                        // shown, and the presenter answers with applyDiscount or an error
                        // callback, each of which closes that dialog.
                        if (couponCode.text.toString().length > 0) {
                            this@QuizDescriptionActivity.showProgressDialog("Please wait while we apply your coupon", true, false)
                            quizDescriptionPresenter.applyCoupon(quiz.quizRefId, couponCode.text.toString())
                        } else {
                            Toast.makeText(this@QuizDescriptionActivity, "Please enter coupon code", Toast.LENGTH_SHORT).show()
                        }


                    }
                })

                joinContestBtn.text = "Pay Rs." + quiz.quiz_required + " to join"
                joinContestBtn.isEnabled = true
                joinContestBtn.isClickable = true
                // Taps reach onClick, which opens the deduction dialog rather than joining
                // directly.
                joinContestBtn.setOnClickListener(this)
                joinContestBtn.setTextColor(Color.WHITE)
                joinContestBtn.background = getDrawableRes(this, R.drawable.sign_in_btn_bg)
            }
        }
    }

    /**
     * Shows a generic error dialog and closes the activity when that dialog is cancelled or
     * dismissed. This is used when the screen cannot continue.
     */
    override fun showError(error: String) {
        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(error)
        val prettyDialog = prettyDialogAlert.buildDialog("genericError")
        prettyDialog.setOnCancelListener { finish() }
        prettyDialog.setCanceledOnTouchOutside(true)
        prettyDialog.setOnDismissListener { finish() }
        prettyDialog.show()
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, error)
    }

    /**
     * Passes the first question as a Parcelable, along with the contest flag, to the player
     * screen. It then finishes this activity so back navigation does not return to it.
     */
    override fun startQuiz(question: ResponseQuestion) {
        ProgressDialogHandler.dismiss(this, "1")
        val intent = Intent(this, QuizPlayerActivity::class.java)
        intent.putExtra("question", question)
        intent.putExtra("isContest", isContest)
        startActivity(intent)
        finish()
    }

    /**
     * Handles clicks by view id. The isEnabled checks send a toast for a button that is visible
     * but disabled, as onQuizNotStarted leaves the start button.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_start_quiz -> {
                if (v.isEnabled) {
                    showCategorySelector()
                } else {
                    showToastShort(this, "Quiz not yet started!")
                }
            }
            R.id.tv_join_contest -> {
                if (v.isEnabled) {
                    walletAmountDeductionDialog.show()
                } else {
                    showToastShort(this, "Quiz not yet started!")
                }
            }
        }
    }

    /**
     * Sends whatever is in the coupon field, which may be empty, together with the join request.
     * The presenter answers with onContestJoined or an error callback.
     */
    fun joinContestClicked() {
        this.showProgressDialog("Please wait while we join you to the contest", true, false)
        val couponCode = findViewById<TextInputEditText>(R.id.et_bid_copoun_et)
        quizDescriptionPresenter.joinContest(quiz.quizRefId, couponCode.text.toString())
    }

    /**
     * Adds one dialog button per category, and each button loads the quiz with that category's id.
     * A quiz with exactly one category skips the dialog and loads with category "0". With no
     * categories, the dialog is shown without category buttons.
     */
    fun showCategorySelector() {
        val prettyDialog = PrettyDialog(this)
                .setTitle("Select Quiz Category")
                .setMessage("You would be shown questions based on the category that you have selected")
                .setIcon(R.drawable.quize_active)

        quiz.category.forEach {
            prettyDialog.addButton(
                    it.categoryName,
                    R.color.pdlg_color_white,
                    R.color.colorPrimaryDark
            ) {
                this.showProgressDialog("Please wait while we load the question", true, false)
                quizDescriptionPresenter.loadQuiz(quiz.quizRefId, it.categoryId, isContest)
            }
        }
        // With a single category the quiz is loaded directly with category "0"
        if (quiz.category.size == 1) {
            this.showProgressDialog("Please wait while we load the question", true, false)
            quizDescriptionPresenter.loadQuiz(quiz.quizRefId, "0", isContest)
        } else {
            prettyDialog.show()
        }
    }

    /**
     * Reads the launch extras. The intent must carry a "quiz" QuizDetail and, with it, an
     * "isContest" Boolean; otherwise quiz stays uninitialised and the first read of it throws.
     */
    fun updateQuize() {
        if (intent != null && intent.extras != null && intent.extras!!.containsKey("quiz")) {
            this.quiz = intent.extras!!.get("quiz") as QuizDetail
            this.isContest = intent.extras!!.get("isContest") as Boolean
        }
    }

    /**
     * Runs on every onResume, so the texts, the image or a fresh video player, and the contest
     * setup are rebuilt each time the activity returns to the foreground. Video quizzes depend on
     * this for the player that releasePlayer dropped.
     */
    fun initViews() {
        val headingDes = this.findViewById<TextView>(R.id.quiz_heading_des)
        headingDes.text = quiz.quizTitle
        val quiz_des_des = this.findViewById<TextView>(R.id.quiz_des_des)
        quiz_des_des.text = quiz.quizDescription
        val quiz_amount = this.findViewById<TextView>(R.id.quiz_amount)
        quiz_amount.text = "Rs. " + quiz.quizAmount
        if (quiz.type_id == "1") {
            // Picasso loads the image asynchronously into the image view.
            Picasso.get().load(quiz.quizImage).into(this.findViewById<ImageView>(R.id.quiz_des_image))
            val quizDesImage = this.findViewById<ImageView>(R.id.quiz_des_image)
            quizDesImage.setVisible()

            val quizVideoView = this.findViewById<PlayerView>(R.id.quizVideoView)
            quizVideoView.setVisibilityGone()
        } else {
            // Creates the player before the video view is made visible; the view is bound to the
            // player inside initializeVideo.
            initializeVideo()
            val quizDesImage = this.findViewById<ImageView>(R.id.quiz_des_image)
            quizDesImage.setVisibilityGone()

            val quizVideoView = this.findViewById<PlayerView>(R.id.quizVideoView)
            quizVideoView.setVisible()
        }
        val flashPoleLayout = this.findViewById<LinearLayout>(R.id.flash_pole_layout)
        flashPoleLayout.setVisibilityGone()
        if (isContest) {
            showContestDetails()
        }
    }

    /**
     * Sets up the contest button state, prepares the deduction dialog with no discount, and wires
     * the three tabs. Each tab shows its own pane, hides the other two, and colours itself as
     * selected and the others as unselected.
     */
    private fun showContestDetails() {
        handleContestQuizButtonState()
        // A discount of "0" makes the dialog show the full entry amount and total.
        showDialogForMoneyDeduction(quiz.quiz_required, "0")
        val contestTabs = this.findViewById<LinearLayout>(R.id.contest_tabs)
        contestTabs.setVisible()
        val quiz_contest_tab = this.findViewById<TextView>(R.id.quiz_contest_tab)
        quiz_contest_tab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val quiz_bottom_main_container = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.quiz_bottom_main_container)
                quiz_bottom_main_container.setVisible()

                val quiz_winner_tab_main = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.quiz_winner_tab_main)
                quiz_winner_tab_main.setVisibilityGone()

                val poolBreakupLayout = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout)
                poolBreakupLayout.setVisibilityGone()

                val quiz_contest_tab = this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_contest_tab)
                quiz_contest_tab.setBackgroundColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.colorPrimary))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_contest_tab).setTextColor(Color.WHITE)
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_winners_tab).setTextColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.black_50))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_winners_tab).setBackgroundColor(Color.WHITE)
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.leaderboard_tab).setTextColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.black_50))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.leaderboard_tab).setBackgroundColor(Color.WHITE)
            }
        })
        val quizWinnersTab = this.findViewById<TextView>(R.id.quiz_winners_tab)
        quizWinnersTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val quiz_bottom_main_container = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.quiz_bottom_main_container)
                quiz_bottom_main_container.setVisibilityGone()

                val quiz_winner_tab_main = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.quiz_winner_tab_main)
                quiz_winner_tab_main.setVisible()
                val poolBreakupLayout = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout)
                poolBreakupLayout.setVisibilityGone()

                val quiz_winners_tab = this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_winners_tab)
                quiz_winners_tab.setBackgroundColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.colorPrimary))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_winners_tab).setTextColor(Color.WHITE)
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_contest_tab).setTextColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.black_50))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_contest_tab).setBackgroundColor(Color.WHITE)
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.leaderboard_tab).setTextColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.black_50))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.leaderboard_tab).setBackgroundColor(Color.WHITE)

                // The spinner stays visible until showQuizContestDetails or one of the
                // non-finishing error callbacks hides it.
                val winnerProgress = this@QuizDescriptionActivity.findViewById<ProgressBar>(R.id.winner_progress)
                winnerProgress.setVisible()
                // Each tap on the winners tab requests the winners again.
                quizDescriptionPresenter.loadQuizDetails(quiz.quizRefId)

            }
        })
        val leaderboardTab = this.findViewById<TextView>(R.id.leaderboard_tab)
        leaderboardTab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val quiz_bottom_main_container = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.quiz_bottom_main_container)
                quiz_bottom_main_container.setVisibilityGone()
                val quiz_winner_tab_main = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.quiz_winner_tab_main)
                quiz_winner_tab_main.setVisibilityGone()
                val poolBreakupLayout = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout)
                poolBreakupLayout.setVisible()
                // With no pool breakup data, the pane is shown unchanged.
                if (quiz.poolBreak != null) {
                    if (!quiz.poolBreak.isEmpty()) {
                        val poolBreakupLayout = this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout)
                        poolBreakupLayout.setVisible()
                        // Clearing the pane first keeps repeated taps from stacking duplicate rows
                        // under the header.
                        this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout).removeAllViews()

                        // Inflating with the pane as parent but without attaching gives the row
                        // the right layout params; addView then attaches it.
                        val headerRow = LayoutInflater.from(this@QuizDescriptionActivity).inflate(R.layout.single_row_poolbreak_head,
                                this@QuizDescriptionActivity.findViewById(R.id.poolBreakupLayout),
                                false)
                        this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout).addView(headerRow)
                        quiz.poolBreak.forEach {
                            val row = LayoutInflater.from(this@QuizDescriptionActivity).inflate(R.layout.single_row_poolbreak,
                                    this@QuizDescriptionActivity.findViewById(R.id.poolBreakupLayout),
                                    false)
                            val rankPool = row.findViewById<TextView>(R.id.rank_pool)
                            val moneyPool = row.findViewById<TextView>(R.id.money_pool)
                            // A rank range whose ends match, ignoring case, is shown as a single
                            // rank, such as "1". Otherwise both ends are shown, such as "2 - 5".
                            rankPool.text = if (it.startPoint.equals(it.endPoint, true))
                                it.startPoint
                            else
                                it.startPoint + " - " + it.endPoint
                            moneyPool.text = "Rs. " + it.amount
                            this@QuizDescriptionActivity.findViewById<LinearLayout>(R.id.poolBreakupLayout).addView(row)
                        }
                    }
                }

                val leaderboard_tab = this@QuizDescriptionActivity.findViewById<TextView>(R.id.leaderboard_tab)
                leaderboard_tab.setBackgroundColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.colorPrimary))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.leaderboard_tab).setTextColor(Color.WHITE)
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_contest_tab).setTextColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.black_50))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_contest_tab).setBackgroundColor(Color.WHITE)
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_winners_tab).setTextColor(ContextCompat.getColor(this@QuizDescriptionActivity, R.color.black_50))
                this@QuizDescriptionActivity.findViewById<TextView>(R.id.quiz_winners_tab).setBackgroundColor(Color.WHITE)

            }
        })
    }

    /**
     * Initialize ExoPlayer.
     */
    private fun initializeVideo() {
        // Builds the player with default renderers, track selection and buffering, binds it to the
        // video view and prepares the quiz video without playing. onQuizStarted later sets
        // playWhenReady to start playback. A player left from a resume without a stop is released
        // first.
        releasePlayer()
        player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(this), DefaultTrackSelector(), DefaultLoadControl())
        findViewById<PlayerView>(R.id.quizVideoView).player = player
        player?.playWhenReady = false
        player?.seekTo(0, 0)
        val uri = Uri.parse(quiz.quizVideo)
        val mediaSource = buildMediaSource(uri)
        // The first flag resets the playback position; the second keeps the player's state.
        player?.prepare(mediaSource, true, false)
        // A started video that has not reached its end plays again, with the end listener.
        videoEndListener?.let {
            player?.addListener(it)
            player?.playWhenReady = true
        }
    }

    /**
     * Streams the video over HTTP with an extractor-based source. The string argument is the user
     * agent sent with each request.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
                DefaultHttpDataSourceFactory("exoplayer-codelab")).
                createMediaSource(uri)
    }


    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {

        }
    }

    override fun onResume() {
        super.onResume()
        initViews()
        if (Util.SDK_INT > 23) {
        }
    }

    /**
     * Up to API 23 the player is released as soon as the activity pauses.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        // From API 24 the activity can still be visible while paused, for example in multi-window
        // mode, so the player is released only once it stops.
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    /**
     * Release ExoPlayer.
     */
    private fun releasePlayer() {
        // Setting player to null makes the next initViews create a new instance, and keeps a
        // released player from being used again.
        if (player != null) {
            player?.release()
            player = null
        }
    }
}
