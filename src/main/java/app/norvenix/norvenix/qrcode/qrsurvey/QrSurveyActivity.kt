/*
 * Runs a multiple-choice survey taken from the launching intent, one question at a time, then
 * submits the chosen answers and shows the server's reply. onCreate loads the survey and draws the
 * first question. Each click locks the four option buttons and highlights the chosen one. After a
 * short delay it records the answer, then either draws the next question or submits everything.
 * The index currentPosition and the question-to-answer map are shared state, changed only inside
 * that delayed step.
 */
package app.norvenix.norvenix.qrcode.qrsurvey

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.model.qrcode.Answer
import app.norvenix.norvenix.model.qrcode.ResponseQRGetSurvey
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import app.norvenix.norvenix.qrcode.coupons.QRCouponsListActivity
import app.norvenix.norvenix.setInvisible
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.widget.ProgressDialogHandler
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_question_player.*
import kotlinx.android.synthetic.main.redeem_voucher_pop_up.view.*

class QrSurveyActivity: AppCompatActivity(), View.OnClickListener {

    // Zero-based index into surveyQuestions for the question on screen; it is advanced only after
    // an answer is recorded.
    var currentPosition = 0
    lateinit var surveyResponse: ResponseQRGetSurvey
    private var answerBtnViewList = ArrayList<View>()
    // Maps question id to chosen answer id, so answering the same question again overwrites its
    // entry instead of adding a new one.
    var submittedAnswers = HashMap<String?, String?>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_player)
        setupToolbar()
        initView()
    }

    // updateSurvey must run first because nextQuestion reads surveyResponse, which is lateinit and
    // unset until the extra is read.
    private fun initView() {
        updateSurvey()
        // Without a survey the activity is already finishing, with no question to show.
        if (isFinishing) return
        nextQuestion()
        question_timer.setVisibilityGone()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Survey"
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Takes the survey from the "survey" extra and casts it to ResponseQRGetSurvey; when the
    // intent, its extras or that key is absent it calls finish instead.
    fun updateSurvey() {
        if (intent != null) {
            if (intent.extras != null) {
                if (intent.extras!!.containsKey("survey")) {
                    val survey = intent.extras!!.get("survey")
                    this.surveyResponse = survey as ResponseQRGetSurvey
                    return
                }
            }
        }
        finish()
    }

    fun nextQuestion() {
        // The label counts from one, so the third question is labelled "Q.3".
        val questionLabel = "Q.${currentPosition + 1}"
        question_number.text = questionLabel
        question_text.text = surveyResponse.surveyQuestions!![currentPosition].question

        val question = surveyResponse.surveyQuestions!![currentPosition]
        // Each Answer object is stored as its button's tag, which is how switchAnswerBtnState
        // later learns which answer was picked. A question with fewer than four answers hides the
        // buttons it does not use.
        if (question.answers!![0] != null) {
            option_1.text = "A) ${surveyResponse.surveyQuestions!![currentPosition].answers!![0].option}"
            option_1.tag = surveyResponse.surveyQuestions!![currentPosition].answers!![0]}

            if (question.answers!!.getOrNull(1) != null) {
                option_2.setVisible()
                option_2.text =  "B) ${surveyResponse.surveyQuestions!![currentPosition].answers!![1].option}"
                option_2.tag = surveyResponse.surveyQuestions!![currentPosition].answers!![1]
            } else option_2.setVisibilityGone()

            if (question.answers!!.getOrNull(2) != null) {
                option_3.setVisible()
                option_3.text =  "C) ${surveyResponse.surveyQuestions!![currentPosition].answers!![2].option}"
                option_3.tag = surveyResponse.surveyQuestions!![currentPosition].answers!![2]
            } else option_3.setVisibilityGone()

            if (question.answers!!.getOrNull(3) != null) {
                option_4.setVisible()
                option_4.text = "D) ${surveyResponse.surveyQuestions!![currentPosition].answers!![3].option}"
                option_4.tag = surveyResponse.surveyQuestions!![currentPosition].answers!![3]
            } else option_4.setVisibilityGone()

            // The previous click left one button highlighted and all four unclickable, so the
            // backgrounds and clickability are reset before the new question can be answered.
            option_1.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
            option_2.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
            option_3.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)
            option_4.background = getDrawableRes(this, R.drawable.answer_btn_normal_bg)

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
            // Hides the progress overlay that switchAnswerBtnState showed while waiting to
            // advance.
            progress_layout.setInvisible()
        }

        override fun onClick(v: View?) {
            // All four options go to the same handler; the button itself, through its tag, tells
            // them apart.
            when (v!!.id) {
                R.id.option_1 -> switchAnswerBtnState(v, currentPosition)
                R.id.option_2 -> switchAnswerBtnState(v, currentPosition)
                R.id.option_3 -> switchAnswerBtnState(v, currentPosition)
                R.id.option_4 -> switchAnswerBtnState(v, currentPosition)
                else -> {}
            }
        }

        // Disabling all four options first means a second tap during the 200 ms delay cannot
        // record another answer or advance twice.
        private fun switchAnswerBtnState(btn: View, position: Int) {
            option_1.isClickable = false
            option_2.isClickable = false
            option_3.isClickable = false
            option_4.isClickable = false

            val selectedOption = btn.tag as Answer

            btn.background = getDrawableRes(this, R.drawable.answer_btn_correct_bg)

            progress_layout.setVisible()
            // The question's position is passed in before the delay, so the answer is stored under
            // the question it was given for. The index is then increased; for a three-question
            // survey, reaching 3 triggers submission instead of drawing a fourth question.
            Handler().postDelayed({
                // Record the answer against the question it was given for
                submittedAnswers[surveyResponse.surveyQuestions!![position].id] = selectedOption.id
                currentPosition = currentPosition.plus(1)
                if (surveyResponse.surveyQuestions!!.size == currentPosition) {
                    surveyFinished()
                } else {
                    nextQuestion()
                }
            }, 200)
        }

        // Builds a JSON body holding survey_ref_id and a ques_ans array of {ques_ref_id,
        // ans_ref_id} pairs, then posts it as a string with the cached user's uRefId.
        private fun surveyFinished() {
            Toast.makeText(this, "Survey Finished", Toast.LENGTH_SHORT)
                .show()
            showProgressDialog(this, "Submitting your anweres", true, false)

            val requestBody = JsonObject()
            // survey_ref_id is taken from the vendorId of the first question.
            requestBody.addProperty("survey_ref_id", surveyResponse.surveyQuestions!![0].vendorId)
            val jsonAnswers = JsonArray()

            // The entries come out in HashMap iteration order, which need not match the order in
            // which the questions were answered.
            for (key in submittedAnswers.keys) {
                val answerObj = JsonObject()
                answerObj.addProperty("ques_ref_id", key)
                answerObj.addProperty("ans_ref_id", submittedAnswers[key])
                jsonAnswers.add(answerObj)
            }

            requestBody.add("ques_ans", jsonAnswers)
            RestManager.sendNetworkRequest(RestManager.getRestService().storeVendorSurvey(Cache.userInfo.uRefId, requestBody.toString()),
                object: OnResponseHandler<BaseResponseModel> {
                    override fun onFailure(apiError: APIError) {
                        showError(apiError.message())
                    }

                    override fun onSuccess(response: BaseResponseModel, url: String) {
                        // A reply with success false is treated like a network failure: the
                        // message is shown as a short toast.
                        if (response.success) {
                            showAlertDialog(response.msg)
                        } else {
                            showError(response.msg)
                        }
                    }
            })
        }

        // Closes the submission progress dialog and shows the message as a short toast.
        fun showError(msg: String) {
            ProgressDialogHandler.dismiss(this, "1")
            showToastShort(this, msg)
        }

        // Closes the submission progress dialog, then reuses the voucher pop-up layout with new
        // title, text and button label to show the result.
        fun showAlertDialog(msg: String) {
            ProgressDialogHandler.dismiss(this, "1")
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val viewInflated: View = LayoutInflater.from(this).inflate(R.layout.redeem_voucher_pop_up, null)
            builder.setView(viewInflated)
            val dialog = builder.create()

            viewInflated.title_voucher.text = "Survey Result"
            viewInflated.description_voucher.text = msg
            viewInflated.redeem_voucher_btn.text = "Okay"

            // Okay opens the coupon list, passing the first question's vendorId as "id", and
            // finishes this screen so that Back does not return to the completed survey.
            viewInflated.redeem_voucher_btn.setOnClickListener {
                dialog.dismiss()
                startActivity(Intent(this, QRCouponsListActivity::class.java).apply {
                    putExtra("id", surveyResponse.surveyQuestions!![0].vendorId)
                })
                finish()
            }

            // A transparent window background lets the inflated layout's own background show, and
            // the window is sized to wrap its content.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.show()
        }
    }
