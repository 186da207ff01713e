/*
 * Hosts a bottom tab bar and swaps one fragment at a time into content_frame, changing the root
 * background to match each tab. Every tab handler goes through switchFragment, which maps a
 * position from 0 to 5 to a new fragment instance and a tag. Before each swap it stops pending
 * RestManager requests. On creation the home screen (position 2) is shown over pagebg, and the
 * Firebase token is sent to the server in the background. The "profileFragment" tag links
 * getTagByPosition to onActivityResult, which uses it to find the profile screen.
 */
package app.norvenix.norvenix.Main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.norvenix.norvenix.About.AboutFragment
import app.norvenix.norvenix.AllWinners.AllWinnersFragment
import app.norvenix.norvenix.Contest.ContestFragment
import app.norvenix.norvenix.Home.HomeFragment
import app.norvenix.norvenix.Notifications.NotificationFragment
import app.norvenix.norvenix.Profile.ProfileFragment
import app.norvenix.norvenix.R
import app.norvenix.norvenix.getDrawableRes
import app.norvenix.norvenix.model.BaseResponseModel
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import app.norvenix.norvenix.utils.Constants

import com.google.firebase.iid.FirebaseInstanceId

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    // Mirrors the background last applied to parent_root, either a resource drawable or, for the
    // profile tab, a ColorDrawable, so every tab handler updates it together with the background.
    lateinit var currentDrawable : Drawable
    // Uses the same 0–5 numbering as getFragmentByPosition, where 2 is the home screen.
    var currentFragment = Constants.HOME_FRAGMENT_POS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        currentFragment = Constants.HOME_FRAGMENT_POS
        // getDrawableRes returns a nullable drawable, so the !! makes a missing resource throw
        // here in onCreate instead of leaving the lateinit field unset.
        currentDrawable = getDrawableRes(this, R.drawable.pagebg)!!
        initView()
        // The token lookup is asynchronous, so its listener may run after the first fragment is
        // already showing.
        sendFCMtoServer()
        switchFragment(currentFragment)
        parent_root.background = currentDrawable
    }

    override fun onResume() {
        super.onResume()
    }

    // Sends the Firebase token to the server and stores it locally once the server accepts it
    private fun sendFCMtoServer(
    ) {
        // The preferences are obtained before the async call so that the completion listener can
        // capture them and write the accepted token.
        val pref: SharedPreferences =
            getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            // A failed lookup has no token to send; the next onCreate tries again.
            if (!task.isSuccessful) {
                Log.w("Firebase", "getInstanceId failed", task.exception)
                return@addOnCompleteListener
            }

            val token = task.result?.token

                // Cache.userInfo supplies the user reference, and the token is sent with the flag
                // "1".
                val call = RestManager.getRestService().updateFcm(Cache.userInfo.uRefId, token, "1")
                RestManager.sendNetworkRequestWithoutCancelling(call, object :OnResponseHandler<BaseResponseModel>{
                    override fun onFailure(apiError: APIError) {
                        Log.d("Firebase", apiError.message())
                    }

                    override fun onSuccess(response: BaseResponseModel, url: String) {
                        Log.d("Firebase", response.msg)
                        // Only a successful response with code 150 counts as accepted; anything
                        // else is just logged and nothing is stored, so the next onCreate sends
                        // the token again.
                        if (response.success && response.code == 150){
                            val editor = pref.edit()

                            editor.putString(getString(R.string.shared_pref_fcm), token)
                            // commit writes to disk synchronously, unlike apply.
                            editor.commit()
                        }
                     }

                })

        }
    }

    private fun initView() {
        // The contest tab opens position 1, ContestFragment with the tag "contestFragment".
        contest_tab.setOnClickListener {
            switchFragment(Constants.CONTEST_FRAGMENT_POS)
            parent_root.background = getDrawableRes(this, R.drawable.pagebg)
            currentDrawable = getDrawableRes(this, R.drawable.pagebg)!!
            // SRC_IN tints the whole icon: the chosen tab becomes colorPrimary and the others
            // become grey_600.
            notification_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            contest_tab.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            winner_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            profile_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            about_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
        }

        // The notification tab opens position 5, NotificationFragment.
        notification_tab.setOnClickListener {
            switchFragment(5)
            parent_root.background = getDrawableRes(this, R.drawable.pagebg)
            currentDrawable = getDrawableRes(this, R.drawable.pagebg)!!
            notification_tab.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            contest_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            winner_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            profile_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            about_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
        }

        winner_tab.setOnClickListener {
            switchFragment(Constants.WINNER_FRAGMENT_POS)
            parent_root.background = getDrawableRes(this, R.drawable.pagebg)
            currentDrawable = getDrawableRes(this, R.drawable.pagebg)!!
            notification_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            contest_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            winner_tab.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            profile_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            about_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)

        }

        profile_tab.setOnClickListener {
            switchFragment(Constants.PROFILE_FRAGMENT_POS)
            // The profile screen uses a plain colour, and a ColorDrawable of that same colour
            // keeps currentDrawable in step with it.
            parent_root.setBackgroundColor(ContextCompat.getColor(this, R.color.profile_fragment_bg))
            currentDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.profile_fragment_bg))
            notification_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            contest_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            winner_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            profile_tab.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            about_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
        }

        about_tab.setOnClickListener {
            switchFragment(Constants.ABOUT_FRAGMENT_POS)
            // The about screen is the only one that uses the resize_bg_bottam_arc background.
            parent_root.background = getDrawableRes(this, R.drawable.resize_bg_bottam_arc)
            currentDrawable = getDrawableRes(this, R.drawable.resize_bg_bottam_arc)!!
            notification_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            contest_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            winner_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            profile_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            about_tab.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        }

        // Returning home shows position 2 and resets the listed tab icons to grey.
        home_tab.setOnClickListener {
            switchFragment(Constants.HOME_FRAGMENT_POS)
            parent_root.background = getDrawableRes(this, R.drawable.pagebg)
            currentDrawable = getDrawableRes(this, R.drawable.pagebg)!!
            notification_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            contest_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            winner_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            profile_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
            about_tab.setColorFilter(ContextCompat.getColor(this, R.color.grey_600), PorterDuff.Mode.SRC_IN)
        }
    }
    private fun switchFragment(pos: Int) {
        currentFragment = pos
        // This runs before the replace, so requests still pending from the screen being left are
        // stopped before the new fragment can start its own.
        RestManager.stopPreviousNetworkRequests()
        // replace removes whatever is in content_frame and adds a new instance, so a screen's
        // state is not kept when you switch tabs; commit schedules the transaction rather than
        // running it at once.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, getFragmentByPosition(pos), getTagByPosition(pos)).commit()
    }
    private fun getFragmentByPosition(pos: Int): Fragment {
        return when (pos) {
            // The winners list is created with type "1" before it is attached.
            Constants.WINNER_FRAGMENT_POS -> AllWinnersFragment().apply { type = "1" }
            Constants.CONTEST_FRAGMENT_POS -> ContestFragment()
            Constants.HOME_FRAGMENT_POS -> HomeFragment()
            Constants.PROFILE_FRAGMENT_POS -> ProfileFragment()
            Constants.ABOUT_FRAGMENT_POS -> AboutFragment()
            5 -> NotificationFragment()
            else -> Fragment()
        }
    }

    // Results for request 1001 are forwarded to the profile fragment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are not handled here.
        if (requestCode == 1001) {
            // Because replace keeps only one fragment attached, this lookup finds something only
            // while the profile tab is showing; otherwise the safe call makes it do nothing.
            supportFragmentManager.findFragmentByTag("profileFragment")?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Positions must line up with getFragmentByPosition; for example, pos 3 gives ProfileFragment
    // tagged "profileFragment", which is the tag onActivityResult looks for.
    private fun getTagByPosition(pos: Int): String {
        return when (pos) {
            Constants.WINNER_FRAGMENT_POS -> "winnerFragment"
            Constants.CONTEST_FRAGMENT_POS -> "contestFragment"
            Constants.HOME_FRAGMENT_POS -> "homeFragment"
            Constants.PROFILE_FRAGMENT_POS -> "profileFragment"
            Constants.ABOUT_FRAGMENT_POS -> "aboutFragment"
            5 -> "notificationFragment"
            else -> "fragment_mine"
        }
    }
}
