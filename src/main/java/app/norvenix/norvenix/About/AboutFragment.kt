/*
 * Shows the about screen by inflating a layout. Each time the fragment resumes, its rows and icons
 * are wired to actions: sharing an invite text, opening the rate-us activity, or opening fixed web
 * and store links through the openUrl and shareInviteCode extensions from UiHelper. Clicks go
 * through the hosting activity, so they only work while the fragment is attached.
 */
package app.norvenix.norvenix.About

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.norvenix.norvenix.R
import app.norvenix.norvenix.RateUs.RateUsActivity
import app.norvenix.norvenix.shareInviteCode
import app.norvenix.norvenix.openUrl

class AboutFragment : Fragment() {
    val msg =
        "Hi, grab chance to Win amazing Gifts, prizes and vouchers by Installing Quizora app (https://www.quizora.example/android_download) and help your friends to earn more coins to participate and win amazing prizes. Use my code"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Passing false lets the fragment manager add the view to the container itself, so it is
        // not attached twice.
        return inflater.inflate(R.layout.about_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Wiring happens here rather than in onCreateView. By this point the view exists, so
        // requireView succeeds, and each resume replaces the previous listeners because a view
        // holds only one click listener.
        initView()
    }

    private fun initView(){
        requireView().findViewById<TextView>(R.id.invite_friends)
            .setOnClickListener {
                // This sends the shared invite text with the current user's referral code
                // appended.
                activity!!.shareInviteCode()
            }
        requireView().findViewById<LinearLayout>(R.id.provide_feedback)
            .setOnClickListener {
                // An explicit intent opens the in-app rating screen rather than a web page.
                startActivity(Intent(activity!!, RateUsActivity::class.java))
            }
        requireView().findViewById<LinearLayout>(R.id.faq)
            .setOnClickListener {
                // openUrl hands the link to whichever app handles ACTION_VIEW; no browser is
                // chosen here.
                activity!!.openUrl("http://quizora.example/faqs")
            }
        requireView().findViewById<LinearLayout>(R.id.terms)
            .setOnClickListener {
                activity!!.openUrl("http://quizora.example/termsAndCondition")
            }
        requireView().findViewById<LinearLayout>(R.id.privacy)
            .setOnClickListener {
                activity!!.openUrl("http://quizora.example/privacyPolicy")
            }
        requireView().findViewById<ImageView>(R.id.fb)
            .setOnClickListener {
                activity!!.openUrl("https://www.facebook.com/quizoraapp")
            }
        requireView().findViewById<ImageView>(R.id.insta)
            .setOnClickListener {
                activity!!.openUrl("https://instagram.com/quizora_app/")
            }
        requireView().findViewById<ImageView>(R.id.twitter)
            .setOnClickListener {
                activity!!.openUrl("https://twitter.com/QuizoraApp")
            }
        requireView().findViewById<LinearLayout>(R.id.rate_us_btn)
            .setOnClickListener {
                // This opens the store listing for the app id in the query string.
                activity!!.openUrl("https://play.google.com/store/apps/details?id=com.example.quizora")
            }
    }
}
