/*
 * Receives Firebase Cloud Messaging pushes and turns data payloads that carry both a title and a
 * body into a system notification. Tapping the notification opens Splash with an
 * isFromNotification extra. When the messaging token changes, the service subscribes the app to
 * the "all" topic and stores the token in the app's private shared preferences. sendNotification
 * builds the notification, registers its channel on Android O and later, and posts it under a
 * fixed id.
 */
package app.norvenix.norvenix.Notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.norvenix.norvenix.R
import app.norvenix.norvenix.splash.Splash
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseNotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.d(TAG, "From: ${remoteMessage?.from}")
        val data = remoteMessage?.data
        if (data != null) {
            // A message missing either key is dropped silently. Only the data map is read here, so
            // a push without these data fields shows nothing.
            if (data.containsKey("title") && data.containsKey("body")) {

                val notificationTitle = data["title"]
                val notificationBody = data["body"]

                sendNotification(notificationTitle!!, notificationBody!!)
            }
        }

    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onNewToken(token: String?) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        // The topic subscription is repeated on every token refresh. The token itself is only
        // saved locally; this method sends it nowhere.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
        val sharedPref =
            getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        with(sharedPref.edit()) {
            putString(getString(R.string.shared_pref_fcm), token)
            // commit writes to disk synchronously and returns whether the write succeeded. That
            // result is not used here.
            commit()
        }


    }

   private fun sendNotification(messageTitle: String,messageBody: String){
       val intent = Intent(this, Splash::class.java)
       // If Splash is already in the task, the activities above it are cleared and it is brought
       // forward rather than stacked again.
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
       intent.putExtra("isFromNotification",true)
       // FLAG_ONE_SHOT lets this pending intent fire only once. Request code 0 is the same for
       // every notification.
       val pendingIntent = PendingIntent.getActivity(this, 0, intent,
           PendingIntent.FLAG_ONE_SHOT)

       val channelId = getString(R.string.default_notification_channel_id)
       val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
       val notificationBuilder = NotificationCompat.Builder(this, channelId)
           .setSmallIcon(R.drawable.logologo)
           .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.logologo))
           .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
           .setStyle(NotificationCompat.BigTextStyle())
           .setContentTitle(messageTitle)
           .setContentText(messageBody)
           .setAutoCancel(true)
           .setSound(defaultSoundUri)
           .setContentIntent(pendingIntent)

       val notificationManager =
           getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

       // Since android Oreo notification channel is needed.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           val channel = NotificationChannel(channelId,
               "Norvenix Updates",
               NotificationManager.IMPORTANCE_DEFAULT)
           // Creating a channel whose id already exists keeps the settings the user chose for it,
           // so this can run for every message.
           notificationManager.createNotificationChannel(channel)
       }

       // With the fixed id 0, each new notification replaces the one before it instead of
       // stacking.
       notificationManager.notify(0, notificationBuilder.build())
   }
}
