/*
 * Presents one flash item from the launching intent, asks the presenter whether it has started,
 * and then lets the user answer its pole question and open the quiz. onCreate reads the
 * FlashDetail extra and starts the presenter check. onResume fills the views and, for video items,
 * builds a paused ExoPlayer. The presenter answers through onQuizNotStarted, onQuizStarted,
 * showFlashPoleSaved, startQuiz or showError, and each of these first dismisses the progress
 * dialog tagged "1". The start button opens FlashPlayerActivity with the loaded question.
 */
package app.norvenix.norvenix.Flash.Description

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.Flash.Player.FlashPlayerActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.FlashDetail
import app.norvenix.norvenix.model.ResponseQuestion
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
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.actvity_quiz_description.*

class FlashDescriptionActivity : AppCompatActivity(), View.OnClickListener,
    FlashDescriptionContract.FlashDescriptionView {

    // Set only by updateFlash from the "flash" extra. If that extra is absent, the first read in
    // checkIfQuizStarted throws because the property was never initialised.
    lateinit var flash: FlashDetail
    // Non-null only between initializeVideo and releasePlayer. onQuizStarted starts it for video
    // items when initViews has built it.
    var player: SimpleExoPlayer? = null
    // Set by onQuizStarted for a video flash until its video has played to the end; a player made
    // on a later resume plays again and takes this listener over.
    var videoEndListener: Player.EventListener? = null
    // Created in onCreate before any call that reaches the presenter. Its results come back
    // through the FlashDescriptionView callbacks below.
    private lateinit var flashDescriptionPresenter: FlashDescriptionContract.FlashDescriptionPresenter
    // Called after storeFlashPoleAnswer succeeds. It confirms with a dialog and then enables the
    // start button, which is the only route to starting a video flash.
    override fun showFlashPoleSaved(message: String) {
        ProgressDialogHandler.dismiss(this, "1")
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(view)
        val dialog = builder.create()


        val title = view.findViewById<TextView>(R.id.title_voucher)
        title.text = "Flash Pole"


        val description = view.findViewById<TextView>(R.id.description_voucher)
        description.text = message


        val okay = view.findViewById<TextView>(R.id.redeem_voucher_btn)
        okay.text = "Okay"

        view.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })

        // The window background is made transparent, so only the inflated layout's own drawing
        // shows around the text.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog!!.show()

        // This repeats the enabling done in onQuizStarted. For video items that method cleared the
        // button's listener, so the listener is attached again here.
        tv_start_quiz.isEnabled = true
        tv_start_quiz.isClickable = true
        tv_start_quiz.setOnClickListener(this@FlashDescriptionActivity)
        tv_start_quiz.background = getDrawableRes(this@FlashDescriptionActivity, R.drawable.sign_in_btn_bg)
        tv_start_quiz.setTextColor(Color.WHITE)
        start_time_quiz.setInvisible()
    }

    // The order matters: updateFlash must assign flash before checkIfQuizStarted reads
    // flash.flashRefId.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_quiz_description)
        // The presenter is given this activity as its view, so its callbacks return here.
        flashDescriptionPresenter = FlashPresenterImpl(this)
        updateFlash()
        checkIfQuizStarted()
        setupToolbar()
    }

    // This reads the extra without defaults. When it is missing, flash stays uninitialised rather
    // than falling back to an empty item.
    fun updateFlash() {
        if (intent != null && intent.extras != null) {
            if (intent?.extras?.containsKey("flash")!!) {
                flash = intent.extras?.get("flash") as FlashDetail
            }
        }
    }

    // This runs on every onResume. For video items it therefore builds a new player each time the
    // activity comes back to the foreground.
    fun initViews() {
        tv_start_quiz.setOnClickListener(this@FlashDescriptionActivity)
        quiz_heading_des.text = flash.flashTitle
        quiz_des_des.text = flash.flashDescription
        // The amount is joined to the prefix as given; for example, a flashAmount of 50 shows "Rs.
        // 50".
        quiz_amount.text = "Rs. " + flash.flashAmount
        // A type_id of "1" shows the static image. Any other value is treated as a video and plays
        // in quizVideoView.
        if (flash.type_id == "1") {
            Picasso.get().load(flash.flashImage).into(quiz_des_image)
            quiz_des_image.setVisible()
            quizVideoView.setVisibilityGone()
        } else {
            initializeVideo()
            quiz_des_image.setVisibilityGone()
            quizVideoView.setVisible()
        }

        // Both pole buttons go back to the unselected white style, so a resume clears any earlier
        // highlight.
        pole_yes.background = getDrawableRes(this, R.drawable.cornered_white)
        pole_no.background = getDrawableRes(this, R.drawable.cornered_white)
    }

    // The player is prepared but left paused at position 0. Playback starts only when
    // onQuizStarted sets playWhenReady for a video flash.
    private fun initializeVideo() {

        // A player left from a resume without a stop is released first.
        releasePlayer()
        player = ExoPlayerFactory.newSimpleInstance(
            DefaultRenderersFactory(this@FlashDescriptionActivity),
            DefaultTrackSelector(),
            DefaultLoadControl()
        )
        quizVideoView.setPlayer(player)
        player!!.playWhenReady = false
        player!!.seekTo(0, 0)
        val uri = Uri.parse(flash.flashVideo)

        val mediaSource = buildMediaSource(uri)
        // Passing true resets the position to the start, and false keeps the player's existing
        // state.
        player!!.prepare(mediaSource, true, false)
        // A started video that has not reached its end plays again, with the end listener.
        videoEndListener?.let {
            player!!.addListener(it)
            player!!.playWhenReady = true
        }
    }


    // This builds a progressive, extractor-based source that fetches the URI over HTTP, using the
    // given user-agent string.
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(
            DefaultHttpDataSourceFactory("exoplayer-codelab")
        ).createMediaSource(uri)
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
        }
    }


    override fun onResume() {
        super.onResume()
        initViews()
        if ((Util.SDK_INT <= 23 || player == null)) {
        }
    }

    // On API 23 and below the player is released on pause. From API 24 it waits until onStop,
    // because a paused activity can still be visible in multi-window mode.
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    // This is the API 24+ counterpart of onPause, so exactly one of the two callbacks releases the
    // player.
    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    // Setting the field to null lets initViews create a fresh player on the next resume and stops
    // later code from reusing a released instance.
    private fun releasePlayer() {
        if (player != null) {
            player?.release()
            player = null
        }
    }

    // The content stays hidden behind the progress layout until one of the presenter callbacks
    // makes main_layout visible again.
    fun checkIfQuizStarted() {
        main_layout.visibility = View.GONE
        progressBar_layout.visibility = View.VISIBLE
        flashDescriptionPresenter.checkIfQuizStarted(flash.flashRefId!!)
    }

    // The layout's toolbar is the AppCompat Toolbar. The title is cleared so only the up arrow
    // shows, and that arrow behaves like the back button.
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Called when loadQuiz succeeds. The question travels as the "question" extra.
    override fun startQuiz(question: ResponseQuestion) {
        ProgressDialogHandler.dismiss(this, "1")
        val intent = Intent(this@FlashDescriptionActivity, FlashPlayerActivity::class.java)
        intent.putExtra("question", question)
        startActivity(intent)
        // Finishing here means pressing back in the player does not return to this screen.
        finish()
    }

    // Cancelling, touching outside and dismissing all close the dialog, and each of these also
    // finishes the activity, so any error ends this screen.
    override fun showError(error: String) {

        val errorDialog = PrettyDialogAlert(this@FlashDescriptionActivity)
        errorDialog.setMsg(error)
        val genericDialog = errorDialog.buildDialog("genericError")
        genericDialog.setOnCancelListener {
            finish()
        }
        genericDialog.setCanceledOnTouchOutside(true)
        genericDialog.setOnDismissListener {
            finish()
        }
        genericDialog.show()

        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, error)
    }

    // In this state the start button has no listener, the start time is shown, and the pole area
    // stays hidden.
    override fun onQuizNotStarted(message: String, startTime: String) {
        ProgressDialogHandler.dismiss(this, "1")
        main_layout.visibility = View.VISIBLE
        progressBar_layout.visibility = View.GONE
        tv_start_quiz.isEnabled = false
        tv_start_quiz.isClickable = false
        tv_start_quiz.setOnClickListener(null)
        start_time_quiz.setVisible()
        // The time is shown as received; for example, "10:00" becomes "Flash Starts: 10:00".
        start_time_quiz.text = "Flash Starts: $startTime"
        flash_pole_layout.setInvisible()
    }


    // Image flashes can start right away and show the pole question at once. Video flashes play
    // first, keep the start button inactive, and show the pole only when playback ends.
    override fun onQuizStarted() {

        ProgressDialogHandler.dismiss(this, "1")
        main_layout.visibility = View.VISIBLE
        progressBar_layout.visibility = View.GONE
        if (flash.type_id == "1") {
            tv_start_quiz.isEnabled = true
            tv_start_quiz.isClickable = true
            tv_start_quiz.setOnClickListener(this@FlashDescriptionActivity)
            tv_start_quiz.background = getDrawableRes(this@FlashDescriptionActivity, R.drawable.sign_in_btn_bg)
            tv_start_quiz.setTextColor(Color.WHITE)
            start_time_quiz.setInvisible()
            flash_pole_layout.setVisible()
            question_pole.text = flash.flashPoleQuestion

            // Yes stores "1" and No stores "0". The chosen button turns green and the other turns
            // white, so only one ever looks selected.
            pole_yes.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    view!!.background = getDrawableRes(
                        this@FlashDescriptionActivity,
                        R.drawable.cornered_green
                    )

                    pole_no.background = getDrawableRes(this@FlashDescriptionActivity, R.drawable.cornered_white)

                    showProgressDialog(
                        this@FlashDescriptionActivity,
                        "Processing request",
                        isIndeterminate = true,
                        isCancelable = false
                    )

                    // The result returns through showFlashPoleSaved or showError, both of which
                    // dismiss the progress dialog.
                    flashDescriptionPresenter.storeFlashPoleAnswer(flash.flashRefId!!, "1")

                }
            })

            pole_no.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    showProgressDialog(
                        this@FlashDescriptionActivity,
                        "Processing request",
                        isIndeterminate = true,
                        isCancelable = false
                    )


                    view!!.background = getDrawableRes(
                        this@FlashDescriptionActivity,
                        R.drawable.cornered_green
                    )

                    pole_yes.background = getDrawableRes(this@FlashDescriptionActivity, R.drawable.cornered_white)

                    flashDescriptionPresenter.storeFlashPoleAnswer(flash.flashRefId!!, "0")

                }
            })
        } else {

            // Invisible rather than gone, so the layout keeps the pole area's space while the
            // video plays.
            flash_pole_layout.setInvisible()
            tv_start_quiz.setOnClickListener(null)
            // Auto-play starts here on a player that initViews prepared paused. With the screen
            // stopped there is no player yet: initializeVideo starts the video on the next resume.
            player?.playWhenReady = true

            // This note matches the flow below: the start button becomes active only after the
            // pole answer is saved.
            note_video_play.text = "Note: You can start the flash once you watch the complete video and answer the pole question"

            // The pole question is only offered once the video has been watched to the end
            videoEndListener = object : Player.EventListener {
                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

                }

                override fun onSeekProcessed() {

                }

                override fun onPositionDiscontinuity(reason: Int) {

                }

                override fun onPlayerError(error: ExoPlaybackException?) {

                }

                override fun onTimelineChanged(
                    timeline: Timeline?,
                    manifest: Any?,
                    reason: Int
                ) {

                }

                override fun onTracksChanged(
                    trackGroups: TrackGroupArray?,
                    trackSelections: TrackSelectionArray?
                ) {

                }

                // Only STATE_ENDED is handled. If playback reaches the end again, the pole
                // listeners are simply attached again with the same behaviour.
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                    when (playbackState) {
                        Player.STATE_ENDED -> {

                            videoEndListener = null
                            flash_pole_layout.setVisible()
                            question_pole.text = flash.flashPoleQuestion

                            pole_yes.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    view!!.background = getDrawableRes(
                                        this@FlashDescriptionActivity,
                                        R.drawable.cornered_green
                                    )

                                    pole_no.background = getDrawableRes(
                                        this@FlashDescriptionActivity,
                                        R.drawable.cornered_white
                                    )

                                    showProgressDialog(
                                        this@FlashDescriptionActivity,
                                        "Processing request",
                                        isIndeterminate = true,
                                        isCancelable = false
                                    )

                                    // This uses the same storage call and the same "1"/"0"
                                    // encoding as the image branch, so both paths end in
                                    // showFlashPoleSaved.
                                    flashDescriptionPresenter.storeFlashPoleAnswer(
                                        flash.flashRefId!!,
                                        "1"
                                    )

                                }
                            })

                            pole_no.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {

                                    showProgressDialog(
                                        this@FlashDescriptionActivity,
                                        "Processing request",
                                        isIndeterminate = true,
                                        isCancelable = false
                                    )

                                    view!!.background = getDrawableRes(
                                        this@FlashDescriptionActivity,
                                        R.drawable.cornered_green
                                    )

                                    pole_yes.background = getDrawableRes(
                                        this@FlashDescriptionActivity,
                                        R.drawable.cornered_white
                                    )

                                    flashDescriptionPresenter.storeFlashPoleAnswer(
                                        flash.flashRefId!!,
                                        "0"
                                    )
                                }
                            })
                        }
                    }


                }

                override fun onLoadingChanged(isLoading: Boolean) {

                }

                override fun onRepeatModeChanged(repeatMode: Int) {


                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

                }
            }
            player?.addListener(videoEndListener!!)
        }
    }

    // The click listener is attached only to tv_start_quiz, and it is re-checked by id before the
    // quiz is loaded.
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tv_start_quiz) {
            showProgressDialog(
                this@FlashDescriptionActivity,
                "Please wait while we load the question",
                isIndeterminate = true,
                isCancelable = false
            )
            // The loaded question comes back through startQuiz, and a failure comes back through
            // showError.
            flashDescriptionPresenter.loadQuiz(flash.flashRefId!!)
        }
    }


}
