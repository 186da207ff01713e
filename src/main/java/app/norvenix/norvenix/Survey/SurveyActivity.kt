/*
 * Runs a multiple-choice survey passed in through the launching intent, one question at a time,
 * then posts the chosen answers and shows the server's result. onCreate sets up the toolbar, reads
 * the survey, and renders the question at currentPosition into four option views whose tags hold
 * the matching Answer objects. A tap locks the options, highlights the chosen one, and after 200
 * ms records the question-to-answer pair, advances currentPosition and either renders the next
 * question or calls surveyFinished. surveyFinished sends the recorded pairs as JSON through
 * RestManager, adjusts the cached user balance for some response codes and opens a result dialog
 * whose button closes the activity.
 */
package app.norvenix.norvenix.Survey

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.survey.Answer
import app.norvenix.norvenix.model.survey.ResponseGetSurveyQuestion
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import app.norvenix.norvenix.widget.ProgressDialogHandler

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SurveyActivity : AppCompatActivity(),View.OnClickListener {
    /**
     * Only the four option views act here; other ids fall through the when, and a null view throws
     * because of the !! unwrap.
     */
    override fun onClick(view: View?) {
            when(view!!.id){
                R.id.option_1,R.id.option_2,R.id.option_3,R.id.option_4->{
                    switchAnswerBtnState(view,currentPosition)
                }
            }
    }

    /**
     * Assigned only in updateSurvey from the "survey" intent extra; every question and answer
     * lookup below reads it.
     */
    lateinit var surveyResponse: ResponseGetSurveyQuestion
    /**
     * Zero-based index of the question on screen, used for lookups and, plus one, for the "Q."
     * label, and advanced once per answer inside the delayed callback.
     */
    var currentPosition: Int = 0
    private val answerBtnViewList = ArrayList<View>()
    /**
     * Maps a question's qRefId to the chosen answer's ansRefId; a repeated qRefId keeps only the
     * last answer, and HashMap iteration order in surveyFinished need not follow question order.
     */
    var submittedAnswers: HashMap<String, String> = HashMap()
    /**
     * The layout must be set before setupToolbar and initView, since both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_player)
        setupToolbar()
        initView()
    }

    /**
     * updateSurvey has to run before nextQuestion because nextQuestion reads surveyResponse; the
     * shared layout's chronometer is hidden since surveys are not timed here.
     */
    private fun initView() {
        updateSurvey()
        // Without a survey the activity is already finishing, with no question to show.
        if (isFinishing) return
        nextQuestion()
        val chronometer = findViewById<Chronometer>(R.id.question_timer)
        chronometer.setVisibilityGone()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Survey"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    fun updateSurvey() {
        // Requires an extra under the key "survey" holding a ResponseGetSurveyQuestion; any other
        // type fails the cast with ClassCastException, and a missing key ends the activity.
        if (intent != null && intent.extras != null && intent?.extras?.containsKey("survey")!!) {
            surveyResponse = intent.extras?.get("survey") as ResponseGetSurveyQuestion
        } else {
            finish()
        }
    }
    /**
     * Assumes every question has at least four answers, read by indexes 0 to 3; fewer throws
     * IndexOutOfBoundsException.
     */
    fun nextQuestion() {
        "Q.${currentPosition + 1}".also { findViewById<TextView>(R.id.question_number).text = it }
        findViewById<TextView>(R.id.question_text).text = surveyResponse.surveyQuestions[currentPosition].qQuestion
        findViewById<TextView>(R.id.option_1).text = "A) ${surveyResponse.surveyQuestions[currentPosition].answers[0].ansAnswer}"
        findViewById<TextView>(R.id.option_2).text = "B) ${surveyResponse.surveyQuestions[currentPosition].answers[1].ansAnswer}"
        findViewById<TextView>(R.id.option_3).text = "C) ${surveyResponse.surveyQuestions[currentPosition].answers[2].ansAnswer}"
        findViewById<TextView>(R.id.option_4).text = "D) ${surveyResponse.surveyQuestions[currentPosition].answers[3].ansAnswer}"
        // The tag carries the Answer object so switchAnswerBtnState can read it back from
        // whichever view was tapped.
        findViewById<TextView>(R.id.option_1).tag = surveyResponse.surveyQuestions[currentPosition].answers[0]
        findViewById<TextView>(R.id.option_2).tag = surveyResponse.surveyQuestions[currentPosition].answers[1]
        findViewById<TextView>(R.id.option_3).tag = surveyResponse.surveyQuestions[currentPosition].answers[2]
        findViewById<TextView>(R.id.option_4).tag = surveyResponse.surveyQuestions[currentPosition].answers[3]
        // Restores the normal background, because the previous tap painted one option with the
        // correct-answer drawable.
        findViewById<TextView>(R.id.option_1).background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        findViewById<TextView>(R.id.option_2).background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        findViewById<TextView>(R.id.option_3).background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        findViewById<TextView>(R.id.option_4).background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
        // Re-enables taps that switchAnswerBtnState turned off for the previous question.
        findViewById<TextView>(R.id.option_1).isClickable = true
        findViewById<TextView>(R.id.option_2).isClickable = true
        findViewById<TextView>(R.id.option_3).isClickable = true
        findViewById<TextView>(R.id.option_4).isClickable = true
        findViewById<TextView>(R.id.option_1).setOnClickListener(this)
        findViewById<TextView>(R.id.option_2).setOnClickListener(this)
        findViewById<TextView>(R.id.option_3).setOnClickListener(this)
        findViewById<TextView>(R.id.option_4).setOnClickListener(this)
        answerBtnViewList.add(findViewById<TextView>(R.id.option_1))
        answerBtnViewList.add(findViewById<TextView>(R.id.option_2))
        answerBtnViewList.add(findViewById<TextView>(R.id.option_3))
        answerBtnViewList.add(findViewById<TextView>(R.id.option_4))
        // Hides the progress layout that switchAnswerBtnState shows during the delay.
        findViewById<LinearLayout>(R.id.progress_layout).setInvisible()
    }


   private fun switchAnswerBtnState(btn: View, position: Int) {
        // All four options are disabled first so a second tap during the 200 ms delay cannot
        // record another answer for the same question.
        findViewById<TextView>(R.id.option_1).isClickable = false
        findViewById<TextView>(R.id.option_2).isClickable = false
        findViewById<TextView>(R.id.option_3).isClickable = false
        findViewById<TextView>(R.id.option_4).isClickable = false
        val answer: Answer = btn.tag as Answer
        btn.background = getDrawableRes(this, R.drawable.answer_btn_correct_bg)
        findViewById<LinearLayout>(R.id.progress_layout).setVisible()
        // The delay lets the highlight show before the next question replaces it; currentPosition
        // is still unchanged at the put, so the answer is keyed to the question it belongs to.
        Handler().postDelayed({
            submittedAnswers.put(
                    surveyResponse.surveyQuestions[currentPosition].qRefId,
                    answer.ansRefId!!
            )
            currentPosition++
            if (surveyResponse.surveyQuestions.size == currentPosition) {
                surveyFinished()
            } else {
                nextQuestion()
            }
        }, 200)
  }
    private fun surveyFinished() {
        Toast.makeText(this, "Survey Finished", Toast.LENGTH_SHORT).show()
        showProgressDialog("Submitting your anweres", true, false)
        val requestBody = JsonObject()
        // The body takes the shape {"survey_ref_id", "ques_ans": [{"ques_ref_id", "ans_ref_id"}]},
        // with survey_ref_id read from the first question only.
        requestBody.addProperty("survey_ref_id", surveyResponse.surveyQuestions[0].surveyRefId)
        val quesArr = JsonArray()
        val keys = submittedAnswers.keys
        for (key in keys) {
            val solvedQuestion = JsonObject()
            solvedQuestion.addProperty("ques_ref_id", key)
            solvedQuestion.addProperty("ans_ref_id", submittedAnswers.get(key))
            quesArr.add(solvedQuestion)
        }
        requestBody.add("ques_ans", quesArr)
        RestManager.sendNetworkRequest(RestManager.restService.storeSurvey(Cache.getUserInfo().uRefId, requestBody.toString()), object : OnResponseHandler<BaseResponseModel> {
            override fun onFailure(apiError: APIError) {
                showError(apiError.message())
            }

            override fun onSuccess(response: BaseResponseModel, url: String) {
                if (response.success) {
                    when (response.code) {
                        // Balances are cached as strings, parsed to Int, summed and stored back;
                        // for example uCoin "40" with coins "10" becomes "50"; a null or
                        // non-numeric value throws, and any other code leaves balances unchanged.
                        560 -> Cache.getUserInfo().uCoin = (Cache.getUserInfo().uCoin!!.toInt() + response.coins!!.toInt()).toString()
                        562 -> Cache.getUserInfo().uPoints = (Cache.getUserInfo().uPoints!!.toInt() + response.points!!.toInt()).toString()
                        563 -> Cache.getUserInfo().uMoney = (Cache.getUserInfo().uMoney!!.toInt() + response.money!!.toInt()).toString()
                    }
                    // showAlertDialog also dismisses the progress dialog opened at the start of
                    // submission.
                    showAlertDialog(response.msg)
                } else {
                    showError(response.msg)
                }
            }
        })
    }

    /**
     * Closes the submission progress dialog, shows a short toast and leaves the activity open.
     */
    fun showError(msg: String) {
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, msg)
    }

    fun showAlertDialog(msg: String) {
        // Closes the submission progress dialog through ProgressDialogHandler under the key "1"
        // before the result appears.
        ProgressDialogHandler.dismiss(this, "1")
        var builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        // Reuses the voucher popup layout, replacing its title, description and button texts for
        // the survey result.
        val infoPopup = inflater.inflate(R.layout.redeem_voucher_pop_up, null)
        builder.setView(infoPopup)
        val dialog: AlertDialog = builder.create()
        infoPopup.findViewById<TextView>(R.id.title_voucher).text = "Survey Result"
        infoPopup.findViewById<TextView>(R.id.description_voucher).text = msg
        infoPopup.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"
        // Pressing Okay dismisses the dialog and finishes the activity, ending the survey flow.
        infoPopup.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            finish()
        })
        // A transparent window background lets the inflated layout's own background show, and
        // WRAP_CONTENT sizes the dialog to that layout.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
