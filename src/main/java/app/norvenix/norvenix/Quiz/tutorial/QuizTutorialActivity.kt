/*
 * The quiz instructions, opened from the "instructions" link of QuizDescriptionActivity. The
 * rules follow what the quiz screens do.
 */
package app.norvenix.norvenix.Quiz.tutorial

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.R

import kotlinx.android.synthetic.main.activity_tutorial.*

class QuizTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "How to Play a Quiz"
        toolbar.setNavigationOnClickListener { onBackPressed() }

        tutorial_text.text = "1. A quiz opens at its start time. Until then its screen shows when it starts, and Start stays off.\n\n" +
                "2. For a video quiz, watch the whole video first: Start turns on when it ends.\n\n" +
                "3. Tap Start and choose a category. The questions come from the category you choose.\n\n" +
                "4. Playing costs coins or points, taken from your balance when the questions load. If you are short, earn coins first.\n\n" +
                "5. Each question has four answers, A to D, and your first tap is final. The right answer turns green and a wrong pick red, then the next question follows.\n\n" +
                "6. The clock runs from the first question to the last, so your time counts. At the end you see your time and how many answers you got right.\n\n" +
                "7. In a contest, pay the entry fee from your wallet to join before you can start. A coupon code can lower the fee.\n\n" +
                "8. The winners and their prizes are shown under Winners."
    }
}
