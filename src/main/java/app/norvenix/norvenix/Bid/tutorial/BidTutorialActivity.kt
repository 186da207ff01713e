/*
 * The bid instructions, opened from the "instructions" link of BidDescriptionActivity. The rules
 * follow what the bid screens do.
 */
package app.norvenix.norvenix.Bid.tutorial

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.R

import kotlinx.android.synthetic.main.activity_tutorial.*

class BidTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "How to Bid"
        toolbar.setNavigationOnClickListener { onBackPressed() }

        tutorial_text.text = "1. A bid opens at its start time. Until then its screen shows when it starts, and Submit stays off.\n\n" +
                "2. For a video bid, watch the whole video first: Submit turns on when it ends.\n\n" +
                "3. Enter your bid amount. It can not be empty or more than the prize amount shown.\n\n" +
                "4. Your bid counts only if it is unique: no other player has bid the same amount. If it is not unique, try another amount.\n\n" +
                "5. Each bid costs coins or points. If you are short, earn coins first.\n\n" +
                "6. You have a limited number of chances on each bid. The result of a bid tells you whether you have chances left.\n\n" +
                "7. In a contest, pay the entry fee from your wallet to join before you can bid. A coupon code can lower the fee.\n\n" +
                "8. The winners and their prizes are shown under Winners."
    }
}
