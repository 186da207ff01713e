/*
 * Extension helpers for common UI tasks: progress dialogs, toasts, drawables, view visibility,
 * sharing an invite text and opening URLs. Many are paired with a @JvmName top-level form that
 * takes the receiver as its first argument, giving Java callers distinct names. All progress
 * dialog calls go through ProgressDialogHandler with the same tag "1". A dismiss therefore closes
 * whatever dialog any of these show calls opened for that activity.
 */
package app.norvenix.norvenix

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.widget.ProgressDialogHandler

/** Show a progress dialog. Must call [dismissProgressDialog] to hide. */
fun FragmentActivity.showProgressDialog(
    message: String,
    isIndeterminate: Boolean,
    isCancelable: Boolean
) {
    ProgressDialogHandler.show(
        this,
        message,
        isIndeterminate,
        isCancelable,
        "1"
    )
}

// Plain form for callers that pass the activity first.
@JvmName("showProgressDialogOf")
fun showProgressDialog(activity: FragmentActivity, message: String, isIndeterminate: Boolean, isCancelable: Boolean) =
    activity.showProgressDialog(message, isIndeterminate, isCancelable)

fun FragmentActivity.dismissProgressDialog() {
    ProgressDialogHandler.dismiss(
        this,
        "1"
    )
}

/**
 * AppCompatActivity extends FragmentActivity, so Kotlin picks this more specific overload for such
 * receivers. It passes the same tag and behaves like the FragmentActivity form.
 */
fun AppCompatActivity.showProgressDialog(message: String, isIndeterminate: Boolean,
                                          isCancelable: Boolean) {
    ProgressDialogHandler.show(this, message, isIndeterminate, isCancelable, "1")
}

fun AppCompatActivity.dismissProgressDialog() {
    ProgressDialogHandler.dismiss(this, "1")
}

fun Context.showToastLong(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
fun Context.showToastShort(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
@JvmName("showToastLongOf")
fun showToastLong(context: Context, message: String) = context.showToastLong(message)
@JvmName("showToastShortOf")
fun showToastShort(context: Context, message: String) = context.showToastShort(message)

fun Context.getDrawableRes(id: Int): Drawable? = ContextCompat.getDrawable(this, id)
@JvmName("getDrawableResOf")
fun getDrawableRes(context: Context, id: Int): Drawable? = context.getDrawableRes(id)

fun View.setVisible() {this.visibility = View.VISIBLE}
/**
 * INVISIBLE keeps the view's layout space, while GONE in setVisibilityGone also removes it from
 * layout.
 */
fun View.setInvisible() {this.visibility = View.INVISIBLE}
fun View.setVisibilityGone() {this.visibility = View.GONE}
@JvmName("setVisibleOf")
fun setVisible(view: View) = view.setVisible()
@JvmName("setVisibilityGoneOf")
fun setVisibilityGone(view: View) = view.setVisibilityGone()


fun Context.shareInviteCode(){
    val msg = "Hi, grab chance to Win amazing Gifts, prizes and vouchers by Installing Quizora app (https://www.quizora.example/android_download) and help your friends to earn more coins to participate and win amazing prizes. Use my code "
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        // The message ends with a space, so the code reads as "Use my code " plus the code, e.g.
        // "Use my code AB12".
        putExtra(Intent.EXTRA_TEXT, msg + Cache.userInfo.uReferralCode)
    }
    // No chooser is wrapped around the intent, so the system's own handling of ACTION_SEND decides
    // which sharing app opens.
    startActivity(shareIntent)
}
@JvmName("shareInviteCodeOf")
fun shareInviteCode(context: Context) = context.shareInviteCode()

fun Context.openChromeCustomTab(url: String) {
    CustomTabsIntent.Builder().apply {
        // The toolbar is tinted with the app's colorPrimary. The page then opens in a Custom Tab,
        // not a plain browser intent.
        setToolbarColor(ContextCompat.getColor(this@openChromeCustomTab, R.color.colorPrimary))
    }.build().launchUrl(this, Uri.parse(url))
}
@JvmName("openChromeCustomTabOf")
fun openChromeCustomTab(context: Context, url: String) = context.openChromeCustomTab(url)

fun Context.openUrl(url: String) {
    // Opens the URL with ACTION_VIEW in whichever app handles it.
    startActivity(Intent(Intent.ACTION_VIEW).apply {
        // Uri.parse does not validate the string. If no installed app handles the URI,
        // startActivity throws ActivityNotFoundException.
        data = Uri.parse(url)
    })
}
