/*
 * Robolectric tests of the main screen's notification tab. One checks the order of the list and
 * the date and time shown above an entry. The other checks that closing the screen before the
 * list's reply arrives does no harm.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.norvenix.norvenix.Main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void notificationTabListsTheNewestFirst() {
        AppHost.login("9000000003", "secret3");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.notification_tab);

        assertEquals(View.GONE, main.findViewById(R.id.loading_view_notification).getVisibility());
        List<String> rows = AppHost.texts(main.findViewById(R.id.notification_rv));
        int flash = rows.indexOf("Flash Friday is live: register before it starts.");
        int welcome = rows.indexOf("Welcome! Play a quiz every day to earn points.");
        // indexOf gives -1 for a missing text, so flash >= 0 proves the entry is listed and
        // welcome > flash proves the newer entry comes first; on failure the whole row list is
        // reported.
        assertTrue(rows.toString(), flash >= 0 && welcome > flash);
        // The two texts just before the entry are its date and time, so the entry must sit at
        // index 2 or later.
        assertEquals(List.of("02/06/2024", "06:30 PM"), rows.subList(flash - 2, flash));
    }

    @Test
    public void aReplyAfterTheScreenClosedIsDropped() {
        AppHost.login("9000000003", "secret3");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        main.get().findViewById(R.id.notification_tab).performClick();
        // This commits the tab's fragment now, so whatever it sets off is already under way when
        // the activity is destroyed.
        main.get().getSupportFragmentManager().executePendingTransactions();
        main.pause().stop().destroy();
        AppHost.settle();
        assertTrue(main.get().isDestroyed());
    }
}
