/*
 * Builds one centred, transparent-backed AlertDialog from a single shared layout that holds
 * several content sections, and picks which section to show by a string dialog type. A caller sets
 * an optional message with setMsg, then calls buildDialog with one of the companion constants; the
 * chosen setUp method hides the other sections, swaps the top image, fills the section's message
 * view and wires its buttons. The message is read only while the dialog is being built, so setMsg
 * must come first. The built dialog is kept in alertDialog so button handlers can close it later.
 */
package app.norvenix.norvenix.Widets

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.norvenix.norvenix.Coins.CoinsActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.showToastShort
import app.norvenix.norvenix.wallet.WalletActivity

class PrettyDialogAlert(
    private val context: Context
) {

    /**
     * Set at the end of buildDialog and read by button handlers only when clicked, so they always
     * act on the most recently built dialog of this instance.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * When null, each section keeps the message text from the layout.
     */
    private var msg: String? = null

    /**
     * Types are compared by string equality in setUpUI, so any string with the same value selects
     * the same section.
     */
    companion object {
        const val SHOW_BID_UNIQUE_WITH_CHANCES = "showbiduniwithchances"
        const val SHOW_BID_NOT_UNIQUE_WITH_CHANCES = "showbidnotuniquewithchances"
        const val SHOW_BID_UNIQUE_NO_CHANCES = "showbiduninochances"
        const val SHOW_INSUFFICIENT_COINS = "showInsufficientCoins"
        const val SHOW_QUIZ_COMPLETED = "showQuizCompleted"
        const val ADD_MONEY_WITH_MESG = "addMoneyWithMsg"
        const val GENERIC_ERROR = "genericError"
    }

    /**
     * The view is inflated and filled before the dialog exists; the transparent window background
     * lets the layout's own background show, and WRAP_CONTENT with CENTER keeps the window sized
     * to the content in the middle of the screen. Cancelable, so back or an outside tap closes it.
     */
    fun buildDialog(dialogType: String): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pretty_dialog, null)
        setUpUI(view, dialogType)
        val builder = AlertDialog.Builder(context).setView(view).setCancelable(true)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        alertDialog = dialog
        return dialog
    }

    fun setMsg(msg: String) {
        this.msg = msg
    }

    /**
     * No else branch: an unknown type leaves every section in the visibility the layout gives it.
     */
    private fun setUpUI(parent: View, dialogType: String) {
        when (dialogType) {
            SHOW_BID_UNIQUE_WITH_CHANCES -> showBidUniqueWithChances(parent)
            SHOW_BID_UNIQUE_NO_CHANCES -> showBidUniqueNoChances(parent)
            SHOW_BID_NOT_UNIQUE_WITH_CHANCES -> showBidNotUniqueWithChances(parent)
            SHOW_INSUFFICIENT_COINS -> showInsufficientCoins(parent)
            SHOW_QUIZ_COMPLETED -> showQuizCompleted(parent)
            ADD_MONEY_WITH_MESG -> addMoneyWithMsgShow(parent)
            GENERIC_ERROR -> showGenericError(parent)
        }
    }


    /**
     * Success case; its button only cancels the dialog.
     */
    private fun showBidUniqueWithChances(parent: View) {
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisible()
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_no_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisibilityGone()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.success)
        parent.findViewById<TextView>(R.id.bid_again_btn_tv).setOnClickListener {
            alertDialog?.cancel()
        }
        if (msg != null) {
            parent.findViewById<TextView>(R.id.content_bid_unique_with_chances_msg).text = msg
        }
    }

    /**
     * Sets no click handler, so this section's content has nothing wired here and the dialog
     * closes by back or outside tap.
     */
    private fun showBidUniqueNoChances(parent: View) {
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_no_chances).setVisible()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisibilityGone()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.completed)
        if (msg != null) {
            parent.findViewById<TextView>(R.id.content_bid_unique_no_chances_msg).text = msg
        }
    }

    /**
     * Failure case; try_again_bid only cancels the dialog.
     */
    private fun showBidNotUniqueWithChances(parent: View) {
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_no_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisible()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisibilityGone()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.failed)
        parent.findViewById<TextView>(R.id.try_again_bid).setOnClickListener {
            alertDialog?.cancel()
        }
        if (msg != null) {
            parent.findViewById<TextView>(R.id.content_bid_no_unique_with_chances_msg).text = msg
        }
    }

    /**
     * Leaves content_bid_unique_no_chances and add_money_dialog as the layout has them. The button
     * opens the coins screen without closing the dialog.
     */
    private fun showInsufficientCoins(parent: View) {
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisible()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisibilityGone()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.insufficient)
        parent.findViewById<TextView>(R.id.earn_coins_btn).setOnClickListener {
            earnCoinsClicked()
        }
        if (msg != null) {
            parent.findViewById<TextView>(R.id.content_bid_insufficient_coins_msg).text = msg
        }
    }

    /**
     * Reuses the insufficient-coins section and image but hides its earn button, so only the
     * message shows.
     */
    private fun showGenericError(parent: View) {
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisible()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisibilityGone()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.insufficient)
        parent.findViewById<TextView>(R.id.earn_coins_btn).setVisibilityGone()
        if (msg != null) {
            parent.findViewById<TextView>(R.id.content_bid_insufficient_coins_msg).text = msg
        }
    }

    /**
     * Uses the context this instance was created with, not the clicked view's context.
     */
    private fun earnCoinsClicked() {
        context.startActivity(Intent(context, CoinsActivity::class.java))
        showToastShort(context, "Earn Coins Clicked")
    }

    // This is for quiz completed to display stats
    private fun showQuizCompleted(parent: View) {
        if (msg != null) {
            parent.findViewById<TextView>(R.id.stats).text = msg
        }
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisible()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisibilityGone()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.completed)
    }

    // This is used to handle add money clicks
    private fun addMoneyWithMsgShow(parent: View) {
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_quiz_completed).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_unique_no_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_no_unique_with_chances).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.content_bid_insufficient_coins).setVisibilityGone()
        parent.findViewById<LinearLayout>(R.id.add_money_dialog).setVisible()
        parent.findViewById<ImageView>(R.id.top_image_smiley).setImageResource(R.drawable.failed)
        parent.findViewById<TextView>(R.id.try_again_bid).setOnClickListener {
            alertDialog?.cancel()
        }
        parent.findViewById<TextView>(R.id.add_money_btn).setOnClickListener {
            it.context.startActivity(Intent(it.context, WalletActivity::class.java))
            alertDialog?.dismiss()
        }
        if (msg != null) {
            parent.findViewById<TextView>(R.id.msg_money).text = msg
        }
    }
}
