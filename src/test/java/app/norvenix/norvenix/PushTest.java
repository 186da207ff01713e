/*
 * Robolectric tests of push messages. The messaging service turns a message that has both a title
 * and a body into one notification, which reopens the app at its splash screen. The main screen
 * sends the device's messaging token to the server, and the app stores it in the preference file.
 * message() builds the messages in place, from key and value pairs.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.Notifications.FirebaseNotificationService;
import app.norvenix.norvenix.splash.Splash;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Builds a RemoteMessage from a Bundle whose "from" is the all topic, plus the given strings
     * taken in pairs. For example, ("title", "Quiz starts") becomes one key and its value. An odd
     * count throws when the last key has no value.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aMessageWithTitleAndBodyShowsANotification() {
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        NotificationManager manager = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message("title", "Quiz starts"));
        // A title alone posts nothing.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(message("title", "Quiz starts", "body", "Weekend Mega Quiz opens in 10 minutes"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Quiz starts", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Weekend Mega Quiz opens in 10 minutes", shown.extras.getString(Notification.EXTRA_TEXT));
        // The content PendingIntent is unpacked through its shadow to check where a tap leads and
        // that the launch is marked as coming from a notification.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("isFromNotification", false));
    }

    @Test
    public void mainScreenSendsTheFcmTokenToTheServer() {
        AppHost.login("9123456780", "secret2");
        AppHost.launch(MainActivity.class);
        // The token is read from FirebaseInstanceId in the test, and the value stored under the
        // fcm preference key must match it exactly.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The app keeps the token only once the server has answered that it saved it.
        assertEquals(token, LoginTest.prefs().getString(AppHost.context().getString(R.string.shared_pref_fcm), null));
    }
}
