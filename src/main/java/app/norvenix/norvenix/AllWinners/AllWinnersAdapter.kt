/*
 * Feeds a RecyclerView with winner rows taken from one of three nullable lists (quiz, bid, flash),
 * each set through its own setter, which also refreshes the whole list. Rows share one inflated
 * layout and are counted from the first non-null list. Each row shows a count, start time, rank,
 * amount and time taken, plus an image loaded by Picasso. Tapping a row opens LeaderboardActivity
 * with that row's model attached.
 */
package app.norvenix.norvenix.AllWinners

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.AllWinners.WinnerDetails.LeaderboardActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.model.ResponseAllWinnerBid
import app.norvenix.norvenix.model.ResponseAllWinnerFlash
import app.norvenix.norvenix.model.ResponseAllWinnersQuiz

import com.comix.rounded.RoundedCornerImageView
import com.squareup.picasso.Picasso

import java.util.ArrayList

class AllWinnersAdapter : RecyclerView.Adapter<AllWinnersAdapter.ViewHolder>() {
    /**
     * Each list stays null until its setter is called; the count and bind code test for null to
     * decide which kind of winner to show.
     */
    private var allQuizWinners: ArrayList<ResponseAllWinnersQuiz>? = null
    private var allBidsWinners: ArrayList<ResponseAllWinnerBid>? = null
    private var allFlashesWinners: ArrayList<ResponseAllWinnerFlash>? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.all_winner_single_item, viewGroup, false)
        return ViewHolder(itemView)
    }

    /**
     * Takes the size of the first non-null list in the order quiz, bid, flash, so with quiz and
     * flash both set the count is the quiz size; returns 0 before any setter runs.
     */
    override fun getItemCount(): Int {
        return when {
            allQuizWinners != null -> {
                allQuizWinners!!.size
            }
            allBidsWinners != null -> {
                allBidsWinners!!.size
            }
            allFlashesWinners != null -> {
                allFlashesWinners!!.size
            }
            else -> 0
        }
    }

    /**
     * Binds every non-null list in turn at the same position; each block fills the same holder
     * views and sets a fresh click listener.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (allQuizWinners != null) {
            viewHolder.apply {
                totalWinner.text = allQuizWinners!![position].winnerCount
                date.text = allQuizWinners!![position].quizStartTime
                rank.text = allQuizWinners!![position].winRank
                youWon.text = allQuizWinners!![position].winAmount
                score.text = allQuizWinners!![position].winTimeTaken
                // Picasso loads the image asynchronously into the rounded image view, so the
                // picture can appear after the text.
                Picasso.get().load(allQuizWinners!![position].quizImage)
                    .into(image)
                itemView.setOnClickListener {
                    val context = it!!.context
                    val intent = Intent(context, LeaderboardActivity::class.java)
                    // The extra key names the kind of winner passed; putting an object extra needs
                    // the model to be Serializable or Parcelable.
                    intent.putExtra("quiz", allQuizWinners!![position])
                    it.context.startActivity(intent)
                }
            }
        }
        if (allBidsWinners != null) {
            viewHolder.apply {
                totalWinner.text = allBidsWinners!![position].winnerCount
                date.text = allBidsWinners!![position].bidStartTime
                rank.text = allBidsWinners!![position].winRank
                youWon.text = allBidsWinners!![position].winAmount
                score.text = allBidsWinners!![position].winTimeTaken
                Picasso.get().load(allBidsWinners!![position].bidImage)
                    .into(image)
                itemView.setOnClickListener {
                    val context = it!!.context
                    val intent = Intent(context, LeaderboardActivity::class.java)
                    intent.putExtra("bid", allBidsWinners!![position])
                    it.context.startActivity(intent)
                }
            }
        }
        if (allFlashesWinners != null) {
            viewHolder.apply {
                totalWinner.text = allFlashesWinners!![position].winnerCount
                date.text = allFlashesWinners!![position].flashStartTime
                rank.text = allFlashesWinners!![position].winRank
                youWon.text = allFlashesWinners!![position].winAmount
                score.text = allFlashesWinners!![position].winTimeTaken
                Picasso.get().load(allFlashesWinners!![position].flashImage)
                    .into(image)
                itemView.setOnClickListener {
                    val context = it!!.context
                    val intent = Intent(context, LeaderboardActivity::class.java)
                    intent.putExtra("flash", allFlashesWinners!![position])
                    it.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Stores the caller's list itself, not a copy, then notifyDataSetChanged makes the
     * RecyclerView ask for the count again and rebind all rows; the bid and flash setters below
     * work the same way.
     */
    fun setQuizs(allQuizWinners: ArrayList<ResponseAllWinnersQuiz>) {
        this.allQuizWinners = allQuizWinners
        notifyDataSetChanged()
    }

    fun setBids(allBidWinners: ArrayList<ResponseAllWinnerBid>) {
        this.allBidsWinners = allBidWinners
        notifyDataSetChanged()
    }

    fun setFlashes(allFlashWinners: ArrayList<ResponseAllWinnerFlash>) {
        this.allFlashesWinners = allFlashWinners
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets text and
     * images.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: RoundedCornerImageView = itemView.findViewById(R.id.contest_image)
        val rank: TextView = itemView.findViewById(R.id.all_winner_rank_tv)
        val totalWinner: TextView = itemView.findViewById(R.id.contest_name)
        val date: TextView = itemView.findViewById(R.id.contest_description)
        val youWon: TextView = itemView.findViewById(R.id.entry_price)
        val score: TextView = itemView.findViewById(R.id.max_participants)
    }

}
