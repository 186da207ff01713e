package app.norvenix.norvenix.Notifications

import app.norvenix.norvenix.model.ResponseNotificationList
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager

class NotificationPresenterImpl(private val notificationView: NotificationContract.NotificationView):NotificationContract.NotificationPresenter {
    /**
     * Requests notifications for the cached user id; loading is shown before the request is sent.
     */
    override fun loadNotification() {
        notificationView.showLoadingNotification()
        RestManager.sendNetworkRequest(RestManager.getRestService()
            .getNotifications(Cache.userInfo.uRefId),
            object : OnResponseHandler<ResponseNotificationList> {
                override fun onFailure(apiError: APIError) {
                    notificationView.showError(apiError.message())
                }

                override fun onSuccess(response: ResponseNotificationList, param: String) {
                    // Only success with code 430 shows the list, and only failure with code 433
                    // shows an error; any other combination leaves the screen in the loading
                    // state.
                    if (response.success) {
                        if(response.code==430) {
                            notificationView.showNotification(response.notifications)
                        }
                    }else{
                        if(response.code==433){
                            notificationView.showError(response.msg)
                        }
                    }
                }

            })
    }
}
