/*
 * Tests for the main screen's home pager, plus helpers that other test classes use. serverData
 * reaches the server's private db field by reflection so tests can read and edit records between
 * requests; record finds one entry of a list by key; page and unlock walk the ViewPager to the
 * page with a given title and press its button. The tests cover the header balances, the quiz, bid
 * and flash tabs with the games tile, balances that arrive after the screen has closed, and empty
 * lists. Edits to the shared server data are undone in finally blocks.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.network.Cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The stand-in server's data, read or changed by a test between calls. */
    static JsonObject serverData() {
        try {
            // The field is private, hence the reflection; the object it returns is the live data,
            // so properties added to it change what later requests see.
            Field db = StandInServer.class.getDeclaredField("db");
            db.setAccessible(true);
            return (JsonObject) db.get(AppHost.server());
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** The record of a server list whose key has this value. */
    static JsonObject record(String list, String key, String value) {
        for (JsonElement e : serverData().getAsJsonArray(list)) {
            // Values are compared as strings, and the first match is returned; a record that lacks
            // the key throws a NullPointerException before any later record is checked.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int pages(Activity main) {
        // Counted through the adapter, since the pager only holds some of its pages as child
        // views.
        return ((ViewPager) main.findViewById(R.id.quiz_bid_viewpager)).getAdapter().getCount();
    }

    /** The home pager's page with this title, moving the pager along until it is built. */
    static View page(Activity main, String title) {
        ViewPager pager = main.findViewById(R.id.quiz_bid_viewpager);
        for (int item = 0; item < pager.getAdapter().getCount(); item++) {
            // The pager builds only the pages near its current item, so each item is selected and
            // the looper settled before the children are searched.
            pager.setCurrentItem(item, false);
            AppHost.settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // The children include neighbouring pages, so each is matched by the text of its
                // own title view.
                if (title.equals(((TextView) child.findViewById(R.id.quize_title_sr)).getText().toString())) {
                    return child;
                }
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** Clicks the button of the page with this title and checks its label. */
    static void unlock(Activity main, String title, String label) {
        TextView button = page(main, title).findViewById(R.id.tv_unlock_quiz);
        // The label is checked before the click, so a page in the wrong state fails here and not
        // after some later step.
        assertEquals(label, button.getText().toString());
        AppHost.click(button);
    }

    private static void assertGames(Activity main) {
        unlock(main, "Play Exciting Games", "Unlock Games");
        Intent games = AppHost.nextStarted(main);
        // The games tile opens an external web page through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, games.getAction());
        assertEquals("www.gamezop.com", games.getData().getHost());
    }

    @Test
    public void tabsShowQuizzesBidsAndFlashesUnderTheBalances() {
        AppHost.login("9876543210", "secret1");
        MainActivity main = AppHost.launch(MainActivity.class);
        JsonObject asha = record("users", "u_mobile", "9876543210");
        // The header shows points and wallet money exactly as stored in the user's server record.
        assertEquals(asha.get("u_points").getAsString(), text(main, R.id.points_text));
        assertEquals("Wallet", text(main, R.id.cointTitle));
        assertEquals(asha.get("w_money").getAsString(), text(main, R.id.cointxt));

        // Live and coming quizzes, then the games tile.
        assertEquals(4, pages(main));
        assertEquals("Play Now", ((TextView) page(main, "Movie Buff").findViewById(R.id.tv_unlock_quiz)).getText().toString());
        // Called only to assert that the page exists; page fails when no page has that title.
        page(main, "Weekend Mega Quiz");
        assertEquals(View.GONE, main.findViewById(R.id.coming_soon_layout).getVisibility());

        AppHost.click(main, R.id.bid_tab);
        assertEquals(2, pages(main));
        assertEquals("Bid Now", ((TextView) page(main, "Smartwatch Bid").findViewById(R.id.tv_unlock_quiz)).getText().toString());
        page(main, "Headphones Bid");

        AppHost.click(main, R.id.flash_tab);
        assertEquals(2, pages(main));
        assertEquals("Register Now", ((TextView) page(main, "Flash Friday").findViewById(R.id.tv_unlock_quiz)).getText().toString());
        assertGames(main);
    }

    @Test
    public void balancesAfterTheScreenClosedOnlyReachTheCache() {
        String mobile = RegisterTest.freshMobile();
        RegisterTest.register("Late Reader", mobile, "home1");
        AppHost.login(mobile, "home1");
        // Changed after the login, so the cache still holds 0 until the screen asks for the
        // balances.
        record("users", "u_mobile", mobile).addProperty("u_points", 7);
        // Built by hand so the test can destroy the screen before the balances response arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // The quiz list comes and asks for the balances; the screen closes before they come.
        AppHost.runUntil(() -> main.get().findViewById(R.id.quiz_bid_viewpager) != null
                && ((ViewPager) main.get().findViewById(R.id.quiz_bid_viewpager)).getAdapter() != null);
        // The list has loaded but the balances have not yet arrived.
        assertEquals("0", Cache.INSTANCE.getUserInfo().getUPoints());
        main.pause().stop().destroy();
        AppHost.settle();
        // The response that arrives after destroy still updates the cache to 7, although the
        // screen is gone.
        assertEquals("7", Cache.INSTANCE.getUserInfo().getUPoints());
    }

    @Test
    public void emptyListsShowWhatIsComingSoon() {
        AppHost.login("9123456780", "secret2");
        JsonObject data = serverData();
        // The original lists are kept so the finally block can put them back after they are
        // swapped for empty arrays.
        JsonArray quizzes = data.getAsJsonArray("quizzes");
        JsonArray bids = data.getAsJsonArray("bids");
        JsonArray flashes = data.getAsJsonArray("flashes");
        data.add("quizzes", new JsonArray());
        data.add("bids", new JsonArray());
        data.add("flashes", new JsonArray());
        try {
            MainActivity main = AppHost.launch(MainActivity.class);
            // With every list empty, only the games page is left.
            assertEquals(1, pages(main));
            assertGames(main);

            AppHost.click(main, R.id.bid_tab);
            // An empty bid list shows the coming-soon layout with its text.
            assertEquals(View.VISIBLE, main.findViewById(R.id.coming_soon_layout).getVisibility());
            assertEquals("Stay Tuned, Next Bid are Coming soon", text(main, R.id.title_coming_soon));

            AppHost.click(main, R.id.flash_tab);
            // The flash tab does not show the coming-soon layout; it falls back to the games page
            // alone.
            assertEquals(View.GONE, main.findViewById(R.id.coming_soon_layout).getVisibility());
            assertEquals(1, pages(main));
            assertGames(main);
        } finally {
            data.add("quizzes", quizzes);
            data.add("bids", bids);
            data.add("flashes", flashes);
        }
    }
}
