/*
 * Shows a single list of contest cards in a RecyclerView, holding either quizzes or bids. When
 * both lists are given, the quiz list wins. Binding a card fills in its title, description, entry
 * price, maximum participants and an image loaded with Picasso. It then sets a click handler that
 * opens the matching description screen with that item and an isContest flag set to true. If both
 * lists are null, the list is empty.
 */
package app.norvenix.norvenix.Contest

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.R
import app.norvenix.norvenix.Bid.Description.BidDescriptionActivity
import app.norvenix.norvenix.Quiz.Description.QuizDescriptionActivity
import app.norvenix.norvenix.model.BidDetail
import app.norvenix.norvenix.model.QuizDetail

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.single_item_contest_list.view.*

class ContestListAdapter(
    private val quizes: List<QuizDetail>?,
    private val bids: List<BidDetail>?
) :
    RecyclerView.Adapter<ContestListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.single_item_contest_list, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The quiz size takes precedence, and bids are counted only when quizes is null. For
        // example, 3 quizzes and 5 bids gives 3 rows, and two nulls give 0.
        return quizes?.size ?: (bids?.size ?: 0)
    }

    // Uses the same branch order as getItemCount, so position always indexes the list whose size
    // was reported.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (quizes != null)
            onBindViewHolderQuiz(holder, position, quizes)
        else if (bids != null)
            onBindViewHolderBid(holder, position, bids)
    }

    private fun onBindViewHolderBid(holder: ViewHolder, position: Int, bids: List<BidDetail>) {
        holder.itemView.contest_name.text = bids[position].bidTitle
        holder.itemView.contest_description.text = bids[position].bidDescription
        holder.itemView.entry_price.text = bids[position].bid_required
        holder.itemView.max_participants.text = bids[position].maxUser
        // Picasso loads the image URL asynchronously into the card's image view.
        Picasso.get().load(bids[position].bidImage).into(holder.itemView.contest_image)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view.context.startActivity(Intent(view.context, BidDescriptionActivity::class.java).apply {
                    // The tapped bid is sent under the "bid" key, and "isContest" is set to true
                    // for the description screen.
                    putExtra("bid", bids[position])
                    putExtra("isContest", true)
                })
            }
        })
    }

    private fun onBindViewHolderQuiz(
        holder: ViewHolder,
        position: Int,
        quizes: List<QuizDetail>
    ) {
        holder.itemView.contest_name.text = quizes[position].quizTitle
        holder.itemView.contest_description.text = quizes[position].quizDescription
        holder.itemView.entry_price.text = quizes[position].quiz_required
        holder.itemView.max_participants.text = quizes[position].maxUser
        Picasso.get().load(quizes[position].quizImage).into(holder.itemView.contest_image)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view.context.startActivity(Intent(view.context, QuizDescriptionActivity::class.java).apply {
                    // The tapped quiz goes under the "quiz" key, matching the bid case but opening
                    // QuizDescriptionActivity.
                    putExtra("quiz", quizes[position])
                    putExtra("isContest", true)
                })
            }
        })
    }

    // A plain holder: the card's views are reached through the synthetic properties on itemView.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
