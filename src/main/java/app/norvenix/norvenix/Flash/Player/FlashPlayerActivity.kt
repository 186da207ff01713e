/*
 * Runs a timed four-option quiz over the questions in the ResponseQuestion passed as the
 * "question" intent extra. onCreate reads that extra, fills the option views from the current
 * Question and starts question_timer. Each tap marks the choice. After two seconds it records the
 * choice in ques_ans, then either advances questionNo and redraws, or on the last question sends
 * the elapsed seconds and the JSON root to the presenter. The presenter reports back through the
 * FlashPlayerView callbacks, and the completion and error callbacks close the activity.
 */
package app.norvenix.norvenix.Flash.Player

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.Answer
import app.norvenix.norvenix.model.Question
import app.norvenix.norvenix.model.ResponseQuestion

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_question_player.*

class FlashPlayerActivity: AppCompatActivity(), View.OnClickListener,
    FlashPlayerContract.FlashPlayerView {

    private lateinit var flashPlayerPresenter: FlashPlayerContract.FlashPlayerPresenter
    private lateinit var responseQuestion: ResponseQuestion
    private lateinit var question: Question
    // Counts taps on answers whose AnsIsAnswer is "1", for the completion message.
    private var correctAnswered = 0

    // Zero-based index into responseQuestion.question of the question on screen.
    private var questionNo = 0

    // Option views in A to D order, so an index into question.answer picks the matching button
    // when the correct answer is highlighted.
    private val answerBtnViewList =  ArrayList<View>()

    // Final payload: flash_ref_id from the first question, plus the ques_ans array once the quiz
    // ends.
    private val root = JsonObject()


    // Gets one object per answered question, appended after that answer's two-second delay.
    val ques_ans = JsonArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_player)
        flashPlayerPresenter =
            FlashPlayerPresenterImpl(this)
        setupToolbar()
        getQuizFromIntent()
        initView()
        // initView reads question, so getQuizFromIntent must run before it.
        startQuestionTimer()
    }

    private fun startQuestionTimer() {
        question_timer.start()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = getString(R.string.quize)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun getQuizFromIntent() {
        if (intent != null && intent.extras != null) {
            if (intent.extras!!.containsKey("question")) {
                // The extra must be a ResponseQuestion, or the cast throws.
                responseQuestion = intent.extras!!.get("question") as ResponseQuestion
                // The reference comes from the first question only, so the whole run sends one
                // flash_ref_id.
                root.addProperty("flash_ref_id",responseQuestion.question[0].flashRefId)



                question = responseQuestion.question[questionNo]
            }
        }
    }

    private fun initView() {
        // Shows 1-based numbering, e.g. questionNo 2 displays "Q.3".
        question_number.text = "Q."+(questionNo + 1)
        question_text.text = question.qQuestion
        // Needs at least four answers, or indexing throws.
        option_1.text = "A) ${question.answer[0].ansAnswer}"
        option_2.text = "B) ${question.answer[1].ansAnswer}"
        option_3.text = "C) ${question.answer[2].ansAnswer}"
        option_4.text = "D) ${question.answer[3].ansAnswer}"


        // Each button carries its Answer in tag, so switchAnswerBtnState can read it straight from
        // the clicked view.
        option_1.tag = question.answer[0]
        option_2.tag = question.answer[1]
        option_3.tag = question.answer[2]
        option_4.tag = question.answer[3]

        // Clears the correct and wrong backgrounds left by the previous question.
        option_1.background = getDrawableRes(this,
                R.drawable.answer_btn_normal_bg)
        option_2.background = getDrawableRes(this,
                R.drawable.answer_btn_normal_bg)
        option_3.background = getDrawableRes(this,
                R.drawable.answer_btn_normal_bg)
        option_4.background = getDrawableRes(this,
                R.drawable.answer_btn_normal_bg)

        // Turns taps back on after switchAnswerBtnState disabled them.
        option_1.isClickable = true
        option_2.isClickable = true
        option_3.isClickable = true
        option_4.isClickable = true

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

    override fun showInsufficientPoints() {
    }

    override fun showNextQuestion(responseQuestion: ResponseQuestion) {
        // Uses questionNo, which the caller has already advanced before this runs.
        question = responseQuestion.question[questionNo]
        progress_layout.setVisibilityGone()
        initView()
    }

  override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.option_1,
            R.id.option_2,
            R.id.option_3,
            R.id.option_4 -> {
                switchAnswerBtnState(v)
            }
        }
    }

    override fun onQuizCompleted() {
        // The answers still reach the server when the player has left during the last delay, but
        // a finished screen shows no result.
        if (isFinishing) return

        // Seconds since the timer's base on the same elapsedRealtime clock, e.g. 65900 ms becomes
        // 65 by integer division.
        val time = (SystemClock.elapsedRealtime() - question_timer.base) / 1000

        val msg = "You have completed the quiz in $time secs and have " +
                "answered $correctAnswered out of ${responseQuestion.question.size} questions correctly"
        val alert =
                PrettyDialogAlert(this)
        alert.setMsg(msg)
        val dialog: AlertDialog = alert.buildDialog("showQuizCompleted")
        // Cancel and dismiss both finish the activity, so closing the result in any way ends the
        // quiz screen.
        dialog.setOnCancelListener {
            finish()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { finish() }
        dialog.show()
        progress_layout.setInvisible()
    }

    override fun onError(error: String) {
        showToastShort(this,
            error
        )
        // The screen cannot continue after an error, so it closes once the toast is shown.
        finish()
    }

    override fun showInsufficientCoins() {
        val alert =
            PrettyDialogAlert(
                this
            )

        val dialog: AlertDialog = alert.buildDialog(
            "showInsufficientCoins")
        dialog.setOnCancelListener {
            finish()
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { finish() }
        dialog.show()
        progress_layout.setInvisible()
    }

    private fun switchAnswerBtnState(btn: View) {
        // Disables all four options at once, so only the first tap on a question counts.
        option_1.isClickable = false
        option_2.isClickable = false
        option_3.isClickable = false
        option_4.isClickable = false

        val answer = btn.tag as Answer


        // A wrong pick gets the wrong background. A right pick only raises the count, because the
        // loop below paints it as correct anyway.
        if (answer.ansIsAnswer == "0") {
            btn.background = getDrawableRes(this, R.drawable.answer_btn_wrong_bg)
        } else if (answer.ansIsAnswer == "1") {
            correctAnswered++
        }

        // Paints every answer flagged "1" through the index-aligned button list, so the right
        // option shows whatever was tapped.
        question.answer.forEachIndexed { index, ans ->
            if (ans.ansIsAnswer == "1") {
                answerBtnViewList[index].background = getDrawableRes(this,
                    R.drawable.answer_btn_correct_bg
                )
            }

        }


        progress_layout.setVisible()

        // Waits 2000 ms so the marking stays visible before the choice is stored and the screen
        // moves on.
        Handler().postDelayed({


       var questionObj = JsonObject()
                questionObj.addProperty("flash_question_ref_id",question.qRefId)
                questionObj.addProperty("flash_ques_ans_id",answer.ansRefId)
                questionObj.addProperty("is_correct",answer.ansIsAnswer)
                ques_ans.add(questionObj)





            // On the last question, e.g. questionNo 4 of 5, the timer stops and the results go to
            // the presenter. Otherwise the index advances and the next question is drawn.
            if (questionNo + 1 == responseQuestion.question.size) {
                //Completed Quiz

                question_timer.stop()

                val time = (SystemClock.elapsedRealtime() - question_timer.base) / 1000

                // ques_ans is attached only here, after every answer is in.
                root.add("ques_ans",ques_ans)


                flashPlayerPresenter.updateLastQuestion(
                    time.toString(),root.toString()
                )
            } else {
                questionNo++
                showNextQuestion(responseQuestion)

            }
        }, 2000)
    }
}
