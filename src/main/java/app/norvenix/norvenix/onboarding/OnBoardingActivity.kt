/*
 * Shows a paged onboarding walkthrough built on the library's onboarder activity. Five white
 * feature cards are styled and passed in the order they are added. The indicators, finish button
 * and font are set after that. When the finish button is pressed, a shared-preference flag is
 * written so onboarding counts as done. Registration is then opened and this activity closes, so
 * Back cannot return to it.
 */
package app.norvenix.norvenix.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.norvenix.norvenix.R
import app.norvenix.norvenix.register.RegisterActivity

import com.codemybrainsout.onboarder.AhoyOnboarderActivity
import com.codemybrainsout.onboarder.AhoyOnboarderCard

/**
 * The parent activity supplies paging, indicators and the finish button. This subclass only
 * supplies the cards, styling and finish handling.
 */
class OnBoardingActivity : AhoyOnboarderActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setImageBackground(R.drawable.onboardingbg)
        val firstPage =
            AhoyOnboarderCard("Use Coins", "No credit card Required, use the in game coins to redeem all your prizes in the app", R.drawable.coins_popup)
        firstPage.setBackgroundColor(R.color.black_transparent)
        firstPage.setTitleColor(R.color.white)
        firstPage.setDescriptionColor(R.color.grey_200)
        firstPage.setTitleTextSize(dpToPixels(8, this))
        firstPage.setDescriptionTextSize(dpToPixels(6, this))

        val secondPage =
            AhoyOnboarderCard("Play Quiz", "Answer general knowledege questiond as fast as you can and go up the leaderboard! Win Prizes", R.drawable.quiz)
        secondPage.setBackgroundColor(R.color.black_transparent)
        secondPage.setTitleColor(R.color.white)
        secondPage.setDescriptionColor(R.color.grey_200)
        secondPage.setTitleTextSize(dpToPixels(8, this))
        secondPage.setDescriptionTextSize(dpToPixels(6, this))

        val thirdPage =
            AhoyOnboarderCard("Play  Bid", "Put up a number for any product, the number should be highest and unique so as to win", R.drawable.auction)
        thirdPage.setBackgroundColor(R.color.black_transparent)
        thirdPage.setTitleColor(R.color.white)
        thirdPage.setDescriptionColor(R.color.grey_200)
        thirdPage.setTitleTextSize(dpToPixels(8, this))
        thirdPage.setDescriptionTextSize(dpToPixels(6, this))

        val fourthPage =
            AhoyOnboarderCard("Win Prizes", "Win amazing products, cash and discounts with Norvenix. Start playing now.", R.drawable.reward)
        fourthPage.setBackgroundColor(R.color.black_transparent)
        fourthPage.setTitleColor(R.color.white)
        fourthPage.setDescriptionColor(R.color.grey_200)
        fourthPage.setTitleTextSize(dpToPixels(8, this))
        fourthPage.setDescriptionTextSize(dpToPixels(6, this))

        val fifthPage =
            AhoyOnboarderCard("Play Flash", "Play time based flash quiz, Answer simple question and win exciting gifts", R.drawable.lightning)
        fifthPage.setBackgroundColor(R.color.black_transparent)
        fifthPage.setTitleColor(R.color.white)
        fifthPage.setDescriptionColor(R.color.grey_200)
        fifthPage.setTitleTextSize(dpToPixels(8, this))
        fifthPage.setDescriptionTextSize(dpToPixels(6, this))

        val firstFeaturePage =
            AhoyOnboarderCard("Select Contest", "Unlock any event you find exciting and pay entry fee to enter the contest", R.drawable.ic_select_a_contest)
        // The size and margin values pass through dpToPixels, which turns dp into pixels for this
        // screen's density. toInt() truncates the fraction, because the setter takes whole pixels.
        // For example, at density 2.0, 300 dp becomes 600 px and 30 dp becomes 60 px.
        firstFeaturePage.setIconLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(300, this).toInt(), dpToPixels(30, this).toInt(), 0, 0, 0)

        // Colors are passed as resource ids, not as resolved color ints.
        firstFeaturePage.setBackgroundColor(R.color.white)
        firstFeaturePage.setTitleColor(R.color.black)
        firstFeaturePage.setDescriptionColor(R.color.grey_600)

        // Text sizes also go through dpToPixels, so an 8 dp title scales with screen density; at
        // density 3.0 it is 24 px.
        firstFeaturePage.setTitleTextSize(dpToPixels(8, this))
        firstFeaturePage.setDescriptionTextSize(dpToPixels(6, this))

        val secondFeaturePage =
            AhoyOnboarderCard("Play Quiz", "Once you enter pick a topic and play quiz and increase your knowledge", R.drawable.ic_play_quiz)
        secondFeaturePage.setIconLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(300, this).toInt(), dpToPixels(30, this).toInt(), 0, 0, 0)
        secondFeaturePage.setBackgroundColor(R.color.white)
        secondFeaturePage.setTitleColor(R.color.black)
        secondFeaturePage.setDescriptionColor(R.color.grey_600)

        secondFeaturePage.setTitleTextSize(dpToPixels(8, this))
        secondFeaturePage.setDescriptionTextSize(dpToPixels(6, this))

        val thirdFeaturePage =
            AhoyOnboarderCard("Score", "Your score would be presented to you at the end of the Quiz", R.drawable.ic_score)
        thirdFeaturePage.setIconLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(300, this).toInt(), dpToPixels(30, this).toInt(), 0, 0, 0)
        thirdFeaturePage.setBackgroundColor(R.color.white)
        thirdFeaturePage.setTitleColor(R.color.black)
        thirdFeaturePage.setDescriptionColor(R.color.grey_600)

        thirdFeaturePage.setTitleTextSize(dpToPixels(8, this))
        thirdFeaturePage.setDescriptionTextSize(dpToPixels(6, this))

        val fourthFeaturePage =
            AhoyOnboarderCard("Cash Out", "You won! Time to Cash out. You can cash out from My Wallet", R.drawable.ic_cash_out)
        fourthFeaturePage.setIconLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(300, this).toInt(), dpToPixels(30, this).toInt(), 0, 0, 0)
        fourthFeaturePage.setBackgroundColor(R.color.white)
        fourthFeaturePage.setTitleColor(R.color.black)
        fourthFeaturePage.setDescriptionColor(R.color.grey_600)

        fourthFeaturePage.setTitleTextSize(dpToPixels(8, this))
        fourthFeaturePage.setDescriptionTextSize(dpToPixels(6, this))

        val fifthFeaturePage =
            AhoyOnboarderCard("Leaderboard", "Fastest to answer all Quiz questions correctly wins", R.drawable.ic_leaderboard)
        fifthFeaturePage.setBackgroundColor(R.color.white)
        fifthFeaturePage.setIconLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(300, this).toInt(), dpToPixels(30, this).toInt(), 0, 0, 0)
        fifthFeaturePage.setTitleColor(R.color.black)
        fifthFeaturePage.setDescriptionColor(R.color.grey_600)

        fifthFeaturePage.setTitleTextSize(dpToPixels(8, this))
        fifthFeaturePage.setDescriptionTextSize(dpToPixels(6, this))

        // Pages appear in the order they are added. Only the five feature cards go into this list.
        val pages = ArrayList<AhoyOnboarderCard>()

        pages.add(firstFeaturePage)
        pages.add(secondFeaturePage)
        pages.add(thirdFeaturePage)
        pages.add(fourthFeaturePage)
        pages.add(fifthFeaturePage)
        // The finished card list is handed to the parent, which builds the pager from it. Every
        // card is fully styled before this point.
        setOnboardPages(pages)
        showNavigationControls(true)
        setInactiveIndicatorColor(R.color.white)
        // Indicator colors are resource ids, like the card colors. The active dot uses the accent
        // color, and the others are white.
        setActiveIndicatorColor(R.color.colorAccent)

        setFinishButtonTitle("Get Started")
        // ContextCompat.getDrawable resolves the drawable against this activity's theme on every
        // API level.
        setFinishButtonDrawableStyle(ContextCompat.getDrawable(this, R.drawable.onboarding_get_started))
        // Typeface.createFromAsset throws a RuntimeException if the font file is not among the
        // app's assets, so the path must match the bundled file exactly.
        val font: Typeface = Typeface.createFromAsset(assets, "font/pt_sans_regular.ttf")

        firstPage.setIconLayoutParams(
            100,
            100,
            0,
            0,
            0,
            0
        )

        // One typeface is applied to the onboarding text.
        setFont(font)
    }

    /**
     * Runs once, when the user taps the "Get Started" button on the last page.
     */
    override fun onFinishButtonPressed() {
        val sharedPreference = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        // commit() writes to disk synchronously, so the flag is stored before the next activity
        // starts and this one finishes. The boolean that commit() returns is not checked.
        with(sharedPreference.edit()) {
            // Stores false under this key, so any reader of the preference sees onboarding as
            // already shown.
            putBoolean(getString(R.string.shared_pref_show_onboarding), false)
            commit()
        }
        startActivity(Intent(this, RegisterActivity::class.java))
        // Finishing removes onboarding from the back stack, so pressing Back in registration does
        // not reopen it.
        finish()
    }
}
