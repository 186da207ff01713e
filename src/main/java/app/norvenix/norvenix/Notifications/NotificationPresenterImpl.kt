/*
 * Loads the current user's notifications from the server and reports the outcome to the view.
 * loadNotification first puts the view into its loading state. It then sends a request keyed by
 * the user's reference id from Cache. The response handler routes the reply either to the list or
 * to an error message. The presenter holds no state besides the view, so each call starts a fresh
 * request.
 */
package app.norvenix.norvenix.Notifications

import app.norvenix.norvenix.model.ResponseNotificationList
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class NotificationPresenterImpl(private val notificationView: NotificationContract.NotificationView):NotificationContract.NotificationPresenter {
    override fun loadNotification() {
        notificationView.showLoadingNotification()
        RestManager.sendNetworkRequest(RestManager.getRestService()
            .getNotifications(Cache.userInfo.uRefId),
            object : OnResponseHandler<ResponseNotificationList> {
                override fun onFailure(apiError: APIError) {
                    // Request or API failures reach the same error display as a reply the server
                    // rejects.
                    notificationView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseNotificationList, url: String) {
                    // Only success with code 430 shows the list; any other reply, failure code
                    // 433 among them, shows the server message as an error.
                    if (response.success) {
                        if(response.code==430) {
                            // The list from the reply is passed on as is. An empty list still
                            // takes this path and shows a list with no rows.
                            notificationView.showNotification(response.notifications)
                        } else {
                            notificationView.showError(response.msg)
                        }
                    }else{
                        notificationView.showError(response.msg)
                    }
                }

            })
    }
}
