/*
 * Binds a list of Notification records into RecyclerView rows, showing each record's date, time
 * and description in the notification_single_item layout. The adapter keeps the list it was given
 * and reads it by position. Later changes to that list show only once the adapter is told about
 * them.
 */
package app.norvenix.norvenix.Notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.norvenix.norvenix.R
import app.norvenix.norvenix.model.Notification
import java.util.ArrayList

class NotificationAdapter(val notifications:ArrayList<Notification>):RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Passing false for attach lets RecyclerView add the row itself; the parent only supplies
        // layout params.
        val notificationSingleITem=inflater.inflate(R.layout.notification_single_item,viewGroup,false)
        return ViewHolder(notificationSingleITem)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.date.text = notifications[position].date
        viewHolder.time.text = notifications[position].time
        viewHolder.message.text  = notifications[position].noteDiscription

    }

    class ViewHolder(notificationSingleITem: View) : RecyclerView.ViewHolder(notificationSingleITem) {
        /**
         * The views are looked up once per holder and reused as rows are recycled. The !! throws
         * if the row layout lacks one of these ids.
         */
        val date: TextView = notificationSingleITem.findViewById<TextView>(R.id.notification_date)!!
        val time: TextView = notificationSingleITem.findViewById<TextView>(R.id.notification_time)!!
        val message: TextView =  notificationSingleITem.findViewById<TextView>(R.id.notification_msg)!!
    }
}
