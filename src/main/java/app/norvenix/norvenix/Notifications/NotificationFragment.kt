/*
 * Shows the notification list screen and acts as the view side of the contract. Once its view
 * exists, it creates a presenter, starts a load, and wires the try-again button to load again.
 * Each show method sets all three panels (loading, error and list), so exactly one is visible at a
 * time. The error and list methods first check that the view still exists, because they are called
 * from a network reply.
 */
package app.norvenix.norvenix.Notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.norvenix.norvenix.R
import app.norvenix.norvenix.setVisible
import app.norvenix.norvenix.setVisibilityGone
import app.norvenix.norvenix.Widets.PrettyDialogAlert
import app.norvenix.norvenix.model.Notification
import java.util.ArrayList

class NotificationFragment : Fragment() ,NotificationContract.NotificationView{
    /**
     * This is set in onViewCreated, so reading it before then throws.
     */
    lateinit var notificationPresenter: NotificationPresenterImpl
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A new presenter is made each time the view is created, for example when the fragment
        // returns from the back stack.
        notificationPresenter = NotificationPresenterImpl(this)
        notificationPresenter.loadNotification()
        // Retrying goes through the same load, which first switches back to the loading panel.
        requireView().findViewById<TextView>(R.id.try_again_notification).setOnClickListener {
            notificationPresenter.loadNotification()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showError(message: String) {
        // A reply that arrives after the view is gone has nothing left to show on.
        if (view == null) return
        // The dialog appears on top of the switch to the error panel below. "genericError" is
        // passed to buildDialog unchanged.
        PrettyDialogAlert(requireContext()).apply {
            setMsg(message)
            buildDialog("genericError").apply {
                setOnCancelListener {  }
                // Tapping outside the dialog dismisses it.
                setCanceledOnTouchOutside(true)
                setOnDismissListener {  }
                show()
            }
        }
        setVisibilityGone(requireView().findViewById<LinearLayout>(R.id.loading_view_notification))
        setVisible(requireView().findViewById<LinearLayout>(R.id.error_view_notification))
        setVisibilityGone(requireView().findViewById<RecyclerView>(R.id.notification_rv))

    }

    override fun showNotification(notifications: ArrayList<Notification>) {
        if (view == null) return
        setVisibilityGone(requireView().findViewById<LinearLayout>(R.id.error_view_notification))
        setVisible(requireView().findViewById<RecyclerView>(R.id.notification_rv))
        setVisibilityGone(requireView().findViewById<LinearLayout>(R.id.loading_view_notification))
        // Every successful load sets a new adapter and layout manager, replacing the previous list
        // entirely.
        val notificationAdapter = NotificationAdapter(notifications)
        requireView().findViewById<RecyclerView>(R.id.notification_rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.notification_rv).adapter = notificationAdapter
    }

    override fun showLoadingNotification() {
        // This is called synchronously from loadNotification, before the request is sent, and is
        // only reached from onViewCreated or the retry click, so the view exists here.
        setVisible(requireView().findViewById<LinearLayout>(R.id.loading_view_notification))
        setVisibilityGone(requireView().findViewById<LinearLayout>(R.id.error_view_notification))
        setVisibilityGone(requireView().findViewById<RecyclerView>(R.id.notification_rv))
    }
}
