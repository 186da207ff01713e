/*
 * Runs a timed quiz with four options per question. The question list comes from the launching
 * intent, and each tap colours the chosen and correct options. After a two-second pause the answer
 * is recorded and the next question is drawn from the same list. After the last question, the
 * collected answers and the elapsed seconds go to the presenter as one JSON string. The view
 * callbacks onQuizCompleted, onError and showInsufficientCoins each end the screen.
 */
package app.norvenix.norvenix.Quiz.Player

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Quiz.Player.QuizPlayerContract.QuizPlayerPresenter
import app.norvenix.norvenix.Quiz.Player.QuizPlayerContract.QuizPlayerView
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.Answer
import app.norvenix.norvenix.model.Question
import app.norvenix.norvenix.model.ResponseQuestion

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_question_player.*

class QuizPlayerActivity : AppCompatActivity(), QuizPlayerView, View.OnClickListener {
    override fun showInsufficientPoints() {

    }

    // Zero-based index into responseQuestion.question, so 0 is shown as "Q. 1". It advances only
    // in the delayed block of switchAnswerBtnState.
    private var questionNo: Int = 0
    // Counts picks whose ansIsAnswer is not "0" and feeds the completion message.
    private var correctAnswered: Int = 0
    // Set from the "isContest" extra in initView and stays false without it. It is passed
    // unchanged to updateLastAnswer.
    var isContest: Boolean = false
    private lateinit var question: Question
    private lateinit var responseQuestion: ResponseQuestion
    private lateinit var quizPlayerPresenter: QuizPlayerPresenter
    // Entries 0 to 3 are option_1 to option_4, in the same order as question.answer, so the
    // correct-answer highlight can find a button by answer index.
    private val answerBtnViewList: ArrayList<View> = ArrayList()
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_player)

        quizPlayerPresenter = QuizPlayerPresenterImpl(this)

        setupToolbar()
        // Must run before initView, which reads question right away.
        getQuizFromIntent()
        initView()
        // One timer covers the whole quiz, not each question. Elapsed time is always measured from
        // its base.
        startQuestionTimer()
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    private fun startQuestionTimer() {
        question_timer.start()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.quize)

        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Requires a "question" extra with at least one question; otherwise question stays
    // uninitialised and initView throws. The first question's quizRefId becomes the top-level
    // quiz_ref_id of the answer payload.
    private fun getQuizFromIntent() {
        intent?.extras?.let {
            if (it.containsKey("question")) {
                responseQuestion = it.get("question") as ResponseQuestion
                root.addProperty("quiz_ref_id", responseQuestion.question[0].quizRefId)
                question = responseQuestion.question[questionNo]
            }
        }
    }

    // Runs again for every question and assumes at least four answers each. Each Answer is stored
    // as its button's tag for the click handler. Resetting the backgrounds clears the previous red
    // and green. setOnClickListener makes the buttons clickable again after switchAnswerBtnState
    // disabled them.
    private fun initView() {
        intent?.extras?.let {
            if (it.containsKey("isContest")) {
                isContest = it.get("isContest") as Boolean
            }
        }
        question_number.text = "Q. ${questionNo + 1}"
        question_text.text = question.qQuestion

        option_1.text = "A) ${question.answer[0].ansAnswer}"
        option_2.text = "B) ${question.answer[1].ansAnswer}"
        option_3.text = "C) ${question.answer[2].ansAnswer}"
        option_4.text = "D) ${question.answer[3].ansAnswer}"

        option_1.tag = question.answer[0]
        option_2.tag = question.answer[1]
        option_3.tag = question.answer[2]
        option_4.tag = question.answer[3]

        option_1.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        option_2.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        option_3.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        option_4.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)

        option_1.setOnClickListener(this)
        option_2.setOnClickListener(this)
        option_3.setOnClickListener(this)
        option_4.setOnClickListener(this)

        answerBtnViewList.add(option_1)
        answerBtnViewList.add(option_2)
        answerBtnViewList.add(option_3)
        answerBtnViewList.add(option_4)

        progress_layout.setInvisible()
    }

    // Uses the list already held rather than fetching anything. questionNo has already been
    // advanced by the caller.
    override fun showNextQuestion(responseQuestion: ResponseQuestion) {
        question = responseQuestion.question[questionNo]
        progress_layout.setVisibilityGone()

        initView()
    }

    override fun onError(error: String) {
        showToastShort(this, error)
        finish()
    }

    override fun onQuizCompleted() {
        // The answers still reach the server when the player has left during the last delay, but
        // a finished screen shows neither the ad nor the result.
        if (isFinishing) return
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
          Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
        // For example, base 10000 ms and now 73500 ms give 63500 / 1000 = 63 secs; integer
        // division drops the fraction.
        val timeTakenSecs = (SystemClock.elapsedRealtime() - question_timer.base) / 1000

        val completionMessage = "You have completed the quiz in $timeTakenSecs secs and have answered $correctAnswered out of ${responseQuestion.question.size} questions correctly"

        val prettyDialogAlert = PrettyDialogAlert(this)
        prettyDialogAlert.setMsg(completionMessage)
        val alertDialog = prettyDialogAlert.buildDialog("showQuizCompleted")

        // Back, an outside tap and a normal dismiss all close the activity.
        alertDialog.setOnCancelListener { finish() }
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnDismissListener { finish() }
        alertDialog.show()
        progress_layout.setInvisible()
    }

    override fun showInsufficientCoins() {
        val prettyDialogAlert = PrettyDialogAlert(this)
        val alertDialog = prettyDialogAlert
            .buildDialog("showInsufficientCoins")

        alertDialog.setOnCancelListener { finish() }
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnDismissListener { finish() }
        alertDialog.show()
        progress_layout.setInvisible()
    }

    // Only the four option buttons react; any other id is ignored.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.option_1, R.id.option_2,
            R.id.option_3, R.id.option_4 -> {
                switchAnswerBtnState(v)
            }
        }
    }

    // One object per answered question, in the order answered. It joins root only after the last
    // answer.
    val ques_ans = JsonArray()
    // Holds quiz_ref_id from the start and ques_ans at the end; its string form is the answer data
    // sent to the presenter.
    private val root = JsonObject()
    // Disabling all four options first stops a second tap during the delay from being recorded
    // twice. A wrong pick turns red, and every answer flagged "1" turns green, so a right pick
    // simply shows green.
    private fun switchAnswerBtnState(btn: View) {
        option_1.isClickable = false
        option_2.isClickable = false
        option_3.isClickable = false
        option_4.isClickable = false

        val answerTagClicked = btn.tag as Answer
        if (answerTagClicked.ansIsAnswer == "0") {
            btn.background = getDrawableRes(this, R.drawable.answer_btn_wrong_bg)
        } else {
            correctAnswered++
        }

        question.answer.forEachIndexed { index, item ->
            if (item.ansIsAnswer == "1") {
                answerBtnViewList[index].background =
                    getDrawableRes(this, R.drawable.answer_btn_correct_bg)
            }
        }

        progress_layout.setVisible()

        // The 2000 ms pause keeps the colours on screen before the answer is stored. is_correct
        // carries the picked answer's own flag.
        Handler().postDelayed({
            val ques_ansobj = JsonObject()
            ques_ansobj.addProperty("quiz_question_ref_id", question.qRefId)
            ques_ansobj.addProperty("quiz_ques_ans_id", answerTagClicked.ansRefId)
            ques_ansobj.addProperty("is_correct", answerTagClicked.ansIsAnswer)

            ques_ans.add(ques_ansobj)

            // With 5 questions, the answer given at questionNo 4 is the last one: the timer stops
            // and the payload is sent. Any earlier answer advances to the next question instead.
            if (questionNo + 1 == responseQuestion.question.size) {
                question_timer.stop()
                val timeTakenSecs = (SystemClock.elapsedRealtime() - question_timer.base) / 1000
                root.add("ques_ans", ques_ans)
                quizPlayerPresenter.updateLastAnswer(timeTakenSecs.toString(), root.toString(),isContest)
            } else {
                questionNo++
                showNextQuestion(responseQuestion)
            }
        }, 2000)
    }
}
