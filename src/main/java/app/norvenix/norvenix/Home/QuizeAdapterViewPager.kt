package app.norvenix.norvenix.Home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import app.norvenix.norvenix.R
import app.norvenix.norvenix.Quiz.Description.QuizDescriptionActivity
import app.norvenix.norvenix.model.QuizDetail
import app.norvenix.norvenix.openChromeCustomTab
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.utils.Constants

import com.comix.rounded.RoundedCornerImageView
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * The quiz tab's pages. A quiz page opens the quiz's details; the games tile that HomeFragment
 * appends opens the games link, as on the flash tab.
 */
class QuizeAdapterViewPager(private val quizes: ArrayList<QuizDetail>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.quize_selection_single_item, container, false)
        view.findViewById<TextView>(R.id.quize_title_sr).text = quizes[position].quizTitle
        view.findViewById<TextView>(R.id.quize_des_sr).text = quizes[position].quizDescription
        if (quizes[position].quizId == Constants.GAME_ZOP) {
            Picasso.get().load(R.drawable.gamezop)
                .into(view.findViewById<RoundedCornerImageView>(R.id.quize_image_sr))
            Picasso.get().load(R.drawable.gamezop_logo).into(view.findViewById<ImageView>(R.id.sponsered_logo))
            view.findViewById<TextView>(R.id.contest_label).setVisibilityGone()
            view.findViewById<LinearLayout>(R.id.remaining_spots_parent).setVisibilityGone()
            view.findViewById<TextView>(R.id.tv_unlock_quiz).text = Constants.UNLOCK_GAMES
            view.findViewById<TextView>(R.id.tv_unlock_quiz).setOnClickListener {
                openChromeCustomTab(it.context, "https://www.gamezop.com/?id=1fNkLpYQlY")
            }
        } else {
            Picasso.get().load(quizes[position].quizImage)
                .into(view.findViewById<RoundedCornerImageView>(R.id.quize_image_sr))
            view.findViewById<TextView>(R.id.tv_unlock_quiz).text = "Play Now"
            view.findViewById<TextView>(R.id.tv_unlock_quiz).setOnClickListener {
                it.context.startActivity(Intent(it.context, QuizDescriptionActivity::class.java).apply {
                    putExtra("quiz", quizes[position])
                    putExtra("isContest", false)
                })
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return quizes.size
    }
}
