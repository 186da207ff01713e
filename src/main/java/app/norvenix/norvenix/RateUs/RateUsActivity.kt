/*
 * Shows a feedback screen where the user writes feedback and submits it, with a rating, through
 * the RateUs presenter. The presenter reports back through showLoading, showFeedbackResponse and
 * showError. A success opens a pop-up whose Okay button calls initView again to reset the form.
 * The rating field keeps the latest value from the rating bar listener, and the submit button
 * reads it.
 */
package app.norvenix.norvenix.RateUs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.norvenix.norvenix.R
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showProgressDialog
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.widget.ProgressDialogHandler

class RateUsActivity : AppCompatActivity(), RateUsContract.RateUsView,
    RatingBar.OnRatingBarChangeListener {
    lateinit var ratingPresenter: RateUsContract.RateUsPresenter
    /**
     * Sent as text on submit, so 4.5f becomes "4.5" and the untouched default becomes "0.0".
     */
    var rating: Float = 0f
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {

        // A zero rating (when the bar is reset) leaves visibility alone; only a non-zero rating
        // reveals the text box and submit button.
        if (rating != 0f) {
            findViewById<EditText>(R.id.feedback_text).setVisible()
            findViewById<TextView>(R.id.feed_back_submit_btn).setVisible()
        }

        this.rating = rating
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rate_us)
        setupToolbar()
        initView()
    }

    /**
     * Runs on create and again after a successful submission, so it must reset the form and rebind
     * listeners each time.
     */
    private fun initView() {
        ratingPresenter = RateUsPresenterImpl(this)

        findViewById<EditText>(R.id.feedback_text).setVisible()
        findViewById<EditText>(R.id.feedback_text).setText("")


        // On a repeat call the bar's listener is still this activity, so setting 0 here also
        // resets the rating field to 0 through onRatingChanged.
        findViewById<RatingBar>(R.id.rating_bar).rating = 0f


        // The rating bar is hidden, so the text box and submit button are shown directly above.
        findViewById<RatingBar>(R.id.rating_bar).setVisibilityGone()

        findViewById<TextView>(R.id.feed_back_submit_btn).setVisible()


        // The empty listener is replaced at once by this activity, which takes over rating
        // updates.
        findViewById<RatingBar>(R.id.rating_bar).onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { _, _, _ ->  }

        findViewById<RatingBar>(R.id.rating_bar).onRatingBarChangeListener = this


        findViewById<TextView>(R.id.feed_back_submit_btn).setOnClickListener(object :
            View.OnClickListener {
            // Reads the text box when clicked, so the feedback sent is whatever is typed at that
            // moment.
            override fun onClick(view: View?) {
                ratingPresenter.sendFeedback(
                    findViewById<EditText>(R.id.feedback_text).text.toString(),
                    rating.toString()
                )
            }
        })

    }


    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Back arrow in the toolbar runs the normal back handling.
        supportActionBar!!.title = "Provide Feedback"

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun showFeedbackResponse(msg: String) {

        // Closes the progress dialog opened by showLoading, using the same "1" tag as showError.
        ProgressDialogHandler.dismiss(this, "1")
        val mBuilder =
            AlertDialog.Builder(this)
        // Reuses the voucher pop-up layout, setting its title, message and button text in code.
        val mView = LayoutInflater.from(this).inflate(R.layout.redeem_voucher_pop_up, null)


        mBuilder.setView(mView)

        val dialog = mBuilder.create()
        mView.findViewById<TextView>(R.id.title_voucher).text = "Norvenix"
        mView.findViewById<TextView>(R.id.description_voucher).text = msg

        mView.findViewById<TextView>(R.id.redeem_voucher_btn).text = "Okay"
        // Closing the pop-up also clears the form through initView for another submission.
        mView.findViewById<TextView>(R.id.redeem_voucher_btn).setOnClickListener {
            dialog.dismiss()
            initView()
        }
        // A transparent window background lets the inflated layout set the visible shape of the
        // pop-up.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Requested before show, since a window feature cannot be changed once the dialog content
        // is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()


    }

    /**
     * The error appears twice: in a dialog that closes on an outside touch and in a short toast.
     * The progress dialog is also dismissed.
     */
    override fun showError(error: String) {
        val alert = PrettyDialogAlert(this)
        alert.setMsg(error)
        val dialog = alert.buildDialog("genericError")
        dialog.setOnCancelListener { }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { }
        dialog.show()
        ProgressDialogHandler.dismiss(this, "1")
        showToastShort(this, error)
    }

    override fun showLoading() {
        this.showProgressDialog("Submitting your request..", true, false)
    }

}
