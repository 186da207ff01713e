package app.norvenix.norvenix.Home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import app.norvenix.norvenix.R
import app.norvenix.norvenix.Bid.Description.BidDescriptionActivity
import app.norvenix.norvenix.model.BidDetail

import com.comix.rounded.RoundedCornerImageView
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * The bid tab's pages. Each page opens the bid's details.
 */
class BidAdapterViewPager(private val bids: ArrayList<BidDetail>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.quize_selection_single_item, container, false)
        view.findViewById<TextView>(R.id.quize_title_sr).text = bids[position].bidTitle
        view.findViewById<TextView>(R.id.quize_des_sr).text = bids[position].bidDescription
        Picasso.get().load(bids[position].bidImage)
            .into(view.findViewById<RoundedCornerImageView>(R.id.quize_image_sr))
        view.findViewById<TextView>(R.id.tv_unlock_quiz).text = "Bid Now"
        view.findViewById<TextView>(R.id.tv_unlock_quiz).setOnClickListener {
            it.context.startActivity(Intent(it.context, BidDescriptionActivity::class.java).apply {
                putExtra("bid", bids[position])
                putExtra("isContest", false)
            })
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
        return bids.size
    }
}
