/*
 * Runs the coins screen: it shows the user's coin balance and a countdown to the next refill, and
 * lets the user watch a video ad, take a survey or share an invite code. Button clicks go to a
 * CoinsPresenterImpl, which answers through the CoinsContract.CoinsView callbacks implemented
 * here. The refill countdown is a loop. checkRefillTime asks the server for the remaining time,
 * startTimer counts it down, and onTimerOver reloads the balances into Cache and calls
 * checkRefillTime again. Ads play in an ExoPlayer inside a dialog. When the video ends, the
 * presenter is told to credit the coins, and the player is released when the dialog closes or the
 * activity stops.
 */
package app.norvenix.norvenix.Coins

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.norvenix.norvenix.R
import app.norvenix.norvenix.Survey.SurveyActivity
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.shareInviteCode
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.ads.ResponseGetAds
import app.norvenix.norvenix.model.coinPointMoney.ResponseCoinPointMoney
import app.norvenix.norvenix.model.survey.ResponseGetSurveyQuestion
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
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

import kotlinx.android.synthetic.main.activity_earn_coins.*
import kotlinx.android.synthetic.main.congratulation_coins_added.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CoinsActivity : AppCompatActivity(), CoinsContract.CoinsView {

    /**
     * The close button of the coins-added popup reads this field, so it must be assigned before
     * that popup is shown.
     */
    var coinDialog: AlertDialog? = null
    var adsDialog : AlertDialog? = null
    /**
     * This field is null whenever no ad is playing. Every release path sets it back to null, so
     * the null checks elsewhere can tell a live player from a released one.
     */
    var player: SimpleExoPlayer? = null
    lateinit var coinsPresenter: CoinsPresenterImpl
    /**
     * Set by showAdsToUser before showAdsDialog runs. initializePlayer reads the video URL and ad
     * reference from it, so opening the ad dialog any other way would throw on the uninitialized
     * property.
     */
    lateinit var responseGetAds : ResponseGetAds
    /**
     * The running refill countdown. onPause cancels it, and the refill check of the next onResume
     * starts a new one.
     */
    var refillTimer: CountDownTimer? = null

    override fun showAdsToUser(responseGetAds: ResponseGetAds) {
        ProgressDialogHandler.dismiss(this, "1")
        this.responseGetAds = responseGetAds
        showAdsDialog()
    }

    override fun showLoading() {
        showProgressDialog(this,"Processing Request...",true,false)
    }

    /**
     * The error appears twice, as a dialog and as a toast. The shared progress dialog "1" is also
     * dismissed, so a failed presenter request does not leave the spinner up.
     */
    override fun showError(error: String) {
        val prettyDialog = PrettyDialogAlert(this)
        prettyDialog.setMsg(error)
        val dialog = prettyDialog.buildDialog("genericError")
        dialog.setOnCancelListener { }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {  }
        dialog.show()
        ProgressDialogHandler.dismiss(this, "1")
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()

    }

    /**
     * The whole question response travels to SurveyActivity as the "survey" extra, so its model
     * type must be storable in an Intent.
     */
    override fun startSurvey(responseGetSurveyQuestion: ResponseGetSurveyQuestion) {
        ProgressDialogHandler.dismiss(this, "1")
        val intent = Intent(this, SurveyActivity::class.java)
        intent.putExtra("survey",responseGetSurveyQuestion)
        startActivity(intent)
    }

    /**
     * Shows the reward popup after the presenter reports coins added, then refreshes the balance
     * label from Cache.
     */
    override fun showCoinsAdded(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.congratulation_coins_added, null)
        view.msg.text = msg
        // The lambda runs only on click, after coinDialog has been assigned below, so the non-null
        // assertion holds.
        view.close.setOnClickListener { coinDialog!!.dismiss() }
        builder.setView(view)
        val alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before the dialog's content is installed, so this call
        // comes before show().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        builder.setCancelable(true)
        coinDialog = alertDialog
        alertDialog.show()
        coin_limit.text = "${Cache.userInfo.uCoin} Coins"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earn_coins)
    }

    /**
     * Called from every onResume. Each call builds a new presenter, rebinds the click listeners
     * and starts a new refill check, so the balance and countdown are refreshed whenever the
     * screen returns to the foreground.
     */
    fun initView() {
        coinsPresenter = CoinsPresenterImpl(this)
        coin_limit.text = "${Cache.userInfo.uCoin} Coins"
        watch_ad.setOnClickListener { watchAdClicked() }
        take_survey.setOnClickListener { takeSurveyClicked() }
        setupToolbar()
        invite_friends.setOnClickListener {
            shareInviteCode(this)
        }
        checkRefillTime()
    }

    /**
     * The label is checked for null first, because network callbacks can call this method when the
     * synthetic view lookup finds no view.
     */
    fun updateCoinsText(){
        if(coin_limit != null ){
            coin_limit.text = "${Cache.userInfo.uCoin} Coins"
        }
    }

    /**
     * The main layout stays hidden behind a progress layout until the server answers. On success
     * with code 710 it is shown again; on a network failure the activity closes.
     */
    private fun checkRefillTime() {
        main_layout.setVisibilityGone()
        progress_layout.setVisible()
        RestManager.sendNetworkRequest(RestManager.getRestService().getRefillCoinTime(Cache.userInfo.uRefId),
            object : OnResponseHandler<BaseResponseModel> {
                override fun onSuccess(response: BaseResponseModel, url: String) {
                    if(response.success == true && response.code == 710){
                        progress_layout.setVisibilityGone()
                        main_layout.setVisible()
                        // A remaining time of zero means the coins are already full, so the cached
                        // balance is set to the limit and no timer starts.
                        if(response.left_time_in_sec.toString() == "0"){
                            Cache.userInfo.uCoin = Cache.userInfo.uCoinLimit
                            updateCoinsText()
                            refill_time.text = "You have reached max coin limit"
                        }else {
                            startTimer(response.left_time_in_sec)
                        }
                    }else{
                        progress_layout.setVisibilityGone()
                        main_layout.setVisible()
                        showError("Error occured")
                        refill_time.text = "Refills : Time not available"
                    }
                }

                override fun onFailure(apiError: APIError) {
                    showError(apiError.message())
                    finish()
                }
            })
    }

    private fun startTimer(left_time_in_sec: Long) {
        // The countdown runs for the server value plus 120000 ms and ticks every second. For
        // example, a value of 60000 gives 180000 ms, so the first tick shows "03 mins 00 secs".
        refillTimer?.cancel()
        refillTimer = object : CountDownTimer(left_time_in_sec + 120000  , 1000) {

            override fun onFinish() {
                onTimerOver()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                refill_time.text = "Refills :"+getTimeLeftFromMilisec(millisUntilFinished)
            }
        }.start()
    }

    /**
     * Runs when a countdown finishes. With success and code 680 it copies coins, points, money and
     * profile percentage into Cache, then calls checkRefillTime, which starts the next countdown.
     * Any other code ends the loop silently.
     */
    internal fun onTimerOver() {
        RestManager.sendNetworkRequest(
            RestManager.getRestService().getPointCoinMoney(Cache.userInfo.uRefId),
            object : OnResponseHandler<ResponseCoinPointMoney> {
                override fun onFailure(apiError: APIError) {
                    showError("Unable to refresh coins please try again later")
                }

                override fun onSuccess(response: ResponseCoinPointMoney, url: String) {
                    if(response.success && response.code == 680){
                        Cache.userInfo.uCoin = response.userInfo!!.uCoin
                        Cache.userInfo.uPoints = response.userInfo!!.uPoints
                        Cache.userInfo.uMoney = response.userInfo!!.uMoney
                        Cache.userInfo.uProfileCompletedPercentage = response.userInfo!!.profileCompletePercent.toString()
                        updateCoinsText()
                        checkRefillTime()
                    }
                }
            })
    }

    private fun takeSurveyClicked() {
        coinsPresenter.loadSurveyQuestion()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Coins"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    private fun watchAdClicked() {
        coinsPresenter.loadAd()
    }

    /**
     * Builds the ad popup. Both dismissing and cancelling the popup release the player, so no path
     * out of the dialog leaves it playing.
     */
    private fun showAdsDialog(){
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.watch_ad_pop_up, null)
        builder.setView(view)
        val alertDialog = builder.create()
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
        // The content view set on the builder is only installed once the dialog is shown, so this
        // lookup has to come after show() or it would return null.
        alertDialog.findViewById<ImageView>(R.id.ads_close_btn)!!.setOnClickListener { alertDialog.dismiss() }
        adsDialog = alertDialog
        adsDialog!!.setOnDismissListener {
            if (player != null) {
                player!!.release()
                player = null
            }
        }
        adsDialog!!.setOnCancelListener {
            if (player != null) {
                player!!.release()
                player = null
            }
        }
        val videoPlayer = view.findViewById<PlayerView>(R.id.video_view)
        initializePlayer(videoPlayer)
    }

    /**
     * Creates a fresh player for each ad, binds it to the dialog's PlayerView and starts playback
     * from the beginning as soon as the media is ready.
     */
    private fun initializePlayer(videoPlayer: PlayerView) {
        player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(this), DefaultTrackSelector(), DefaultLoadControl())
        videoPlayer.setPlayer(player)
        player!!.playWhenReady = true
        player!!.seekTo(0,0)
        val uri = Uri.parse(responseGetAds.ad!!.adVideo)
        val mediaSource = buildMediaSource(uri)
        // The true argument resets the position to the start of the source; the false argument
        // keeps the player's state.
        player!!.prepare(mediaSource, true, false)
        player!!.addListener(object : Player.EventListener{
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only the ended state is handled. A finished video closes the dialog, which
                // releases the player through its dismiss listener, and then asks the presenter to
                // credit the coins for this ad's reference. If the dialog is closed early, no
                // coins are requested.
                when(playbackState){
                    Player.STATE_ENDED ->{
                        //alert the back end for coins
                        if(adsDialog != null){
                            adsDialog!!.dismiss()
                            coinsPresenter.updateCoinsForAds(responseGetAds.ad!!.adRefId)
                        }
                    }
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {

            }

            override fun onRepeatModeChanged(repeatMode: Int) {

            }

            override fun onPlayerError(error: ExoPlaybackException?) {

            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

            }

            override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {

            }

            override fun onSeekProcessed() {

            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {

            }

            override fun onPositionDiscontinuity(reason: Int) {

            }

        })
    }

    /**
     * Streams the ad as a progressive file over HTTP, using the given user agent string.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {

        }
    }

    override fun onResume() {
        super.onResume()
        initView()
        if (Util.SDK_INT > 23) {

            if (player != null) {
            }
        }
    }

    /**
     * Releasing the player depends on the API level: on SDK 23 and below it happens here in
     * onPause, and above 23 it happens in onStop. The refill countdown stops here at any level.
     */
    override fun onPause() {
        super.onPause()
        refillTimer?.cancel()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    /**
     * Only the minute and second fields of the duration are formatted. Hours are dropped, so
     * 3725000 ms (1 h 2 min 5 s) becomes "02 mins 05 secs".
     */
    fun getTimeLeftFromMilisec(millis: Long): String {
        val date = Date(millis)
        val minutesFormat = SimpleDateFormat("mm", Locale.US)
        val secondsFormat = SimpleDateFormat("ss", Locale.US)
        // Both formatters use UTC, so the epoch-based Date gives the plain duration and is not
        // shifted by the device time zone.
        secondsFormat.timeZone = TimeZone.getTimeZone("UTC")
        minutesFormat.timeZone = TimeZone.getTimeZone("UTC")
        val mins = minutesFormat.format(date)
        val secs = secondsFormat.format(date)
        return "$mins mins $secs secs"
    }
}
