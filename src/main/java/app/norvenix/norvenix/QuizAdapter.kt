/*
 * Binds a list of QuizDetail items to RecyclerView rows. onCreateViewHolder inflates one row
 * layout, and ViewHolder looks up its title, description and image views once per row.
 * onBindViewHolder then fills those views for a position. The list is held by reference, so the
 * count follows its current size, and callers must notify the adapter after changing it.
 */
package app.norvenix.norvenix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.norvenix.norvenix.model.QuizDetail

import com.comix.rounded.RoundedCornerImageView
import com.squareup.picasso.Picasso

class QuizAdapter(val quizes: ArrayList<QuizDetail>) : RecyclerView.Adapter<QuizAdapter.ViewHolder>(){
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.quize_selection_single_item, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
      return quizes.size

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, pos: Int) {
        viewHolder.quizeTitle.text = quizes[pos].quizTitle
        viewHolder.quizeDescription.text = quizes[pos].quizDescription
        // Picasso loads the image asynchronously. A recycled row's earlier request on the same
        // target is replaced, so a stale image does not land there.
        Picasso.get().load(quizes[pos].quizImage).into(viewHolder.quizeImage)
    }

    class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
        val quizeTitle: TextView = view.findViewById(R.id.quize_title_sr)
        val quizeDescription : TextView = view.findViewById(R.id.quize_des_sr)
        val quizeImage : RoundedCornerImageView = view.findViewById(R.id.quize_image_sr)

    }
}
