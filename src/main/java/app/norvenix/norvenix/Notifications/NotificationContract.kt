/*
 * Defines the two sides of the notification screen: a presenter that starts loading, and a view
 * that shows loading, the list or an error.
 */
package app.norvenix.norvenix.Notifications

import app.norvenix.norvenix.model.Notification
import java.util.ArrayList

interface NotificationContract {
    interface NotificationPresenter{
        fun loadNotification()
    }
    interface NotificationView{
       fun showError(message:String)
       fun showNotification(notifications:ArrayList<Notification>)
       fun  showLoadingNotification()
    }
}
