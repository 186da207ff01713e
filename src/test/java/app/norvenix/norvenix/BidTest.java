/*
 * Robolectric tests that drive the bid flow through the screens, from a new player opening a bid
 * on the home pager to its description and tutorial, then placing bids whose field errors,
 * uniqueness verdicts and remaining chances are read from the screen, dialogs, toasts and the
 * server's user record. Clicks, typing and reads go through the helpers in AppHost, HomeTest,
 * RegisterTest and QuizTest. The server data is shared by every test, so a test that edits a
 * record puts the old value back in a finally block.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.norvenix.norvenix.Bid.Description.BidDescriptionActivity;
import app.norvenix.norvenix.Bid.tutorial.BidTutorialActivity;
import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.network.Cache;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BidTest {

    /**
     * Types the amount and submits it, then returns the error set on the amount field's layout, or
     * null when none is set; an accepted bid's verdict shows in a dialog instead, which result()
     * reads and closes.
     */
    private static String bid(Activity description, String amount) {
        AppHost.type(description, R.id.et_bid_amout, amount);
        AppHost.click(description, R.id.submit_bid_entry);
        CharSequence error = ((TextInputLayout) description.findViewById(R.id.et_bid_amout_til)).getError();
        return error == null ? null : error.toString();
    }

    /** The text of the result dialog, which is then closed. */
    private static String result() {
        String texts = RegisterTest.dialogTexts();
        // Closed so this dialog no longer counts as showing when the next bid's verdict is read.
        ShadowDialog.getLatestDialog().dismiss();
        return texts;
    }

    @Test
    public void checkedAmountIsPlacedAndJudgedUnique() {
        String mobile = RegisterTest.freshMobile();
        MainActivity main = QuizTest.newPlayer("Bid Player", mobile);
        AppHost.click(main, R.id.bid_tab);
        HomeTest.unlock(main, "Smartwatch Bid", "Bid Now");
        Activity description = AppHost.follow(main);
        assertEquals(BidDescriptionActivity.class, description.getClass());
        assertEquals("Smartwatch Bid", HomeTest.text(description, R.id.bid_title_des));
        assertEquals("Rs.100", HomeTest.text(description, R.id.price));

        AppHost.click(description, R.id.instructions);
        Activity tutorial = AppHost.follow(description);
        assertEquals(BidTutorialActivity.class, tutorial.getClass());
        assertEquals("How to Bid", ((AppCompatActivity) tutorial).getSupportActionBar().getTitle());
        assertTrue(HomeTest.text(tutorial, R.id.tutorial_text).contains("unique"));

        // Both refusals appear as field errors and not as dialogs: the empty amount, and 100.5,
        // which is above the Rs.100 price checked just above.
        assertEquals("Bid amount can not be empty", bid(description, ""));
        assertEquals("Bid amount can not be greater bid prize amount", bid(description, "100.5"));

        // Three chances: unique, the same amount again, then the last one; a fourth is refused.
        bid(description, "71.37");
        // A repeated amount still uses up a chance, so the count falls from 2 to 1 to none across
        // the three bids, and the fourth bid is refused with a toast.
        assertTrue(result().contains("Your bid of 71.37 is unique! You have 2 chances left"));
        bid(description, "71.37");
        assertTrue(result().contains("71.37 has been bid before, so it is not unique. Try another amount, you have 1 chances left"));
        bid(description, "71.38");
        assertTrue(result().contains("Your bid of 71.38 is unique! You have used all your chances"));
        bid(description, "71.39");
        assertEquals("You have used all 3 chances for this bid", ShadowToast.getTextOfLatestToast());
        // Read from the server record, so this checks the coins the server stored after the bids
        // rather than what the screen shows.
        assertEquals(44, HomeTest.record("users", "u_mobile", mobile).get("u_coin").getAsInt());

        // A bid refused for another reason shows the server's message and closes the spinner.
        Cache.authenticationToken = "expired";
        // With the cached token replaced, this request is rejected, and the message and spinner
        // checks cover the failure path.
        bid(description, "71.40");
        assertTrue(RegisterTest.dialogTexts().contains("Your session has expired. Please login again"));
        AppHost.assertNoSpinner(description);
    }

    @Test
    public void videoBidLeftBeforeItsStartCheckAnswersOpensAgain() {
        MainActivity main = QuizTest.newPlayer("Video Bidder", RegisterTest.freshMobile());
        // The bid record is edited in place, so the type_id of "2" is what makes the description
        // screen show the video note and video view asserted below.
        JsonObject watch = HomeTest.record("bids", "bid_ref_id", "B101");
        watch.addProperty("type_id", "2");
        try {
            AppHost.click(main, R.id.bid_tab);
            HomeTest.unlock(main, "Smartwatch Bid", "Bid Now");
            // Built by hand from the intent that main started, so the test holds a controller to
            // pause, stop and restart the screen, which AppHost.follow does not give.
            ActivityController<BidDescriptionActivity> screen =
                    Robolectric.buildActivity(BidDescriptionActivity.class, AppHost.nextStarted(main)).create().start().resume();
            screen.pause().stop();
            AppHost.settle();
            // After the restart and settle, the note and the visible video view show that the
            // screen has set up the video again.
            screen.restart().resume().visible();
            AppHost.settle();
            assertEquals("Note: You can start the bid once you watch the complete video", HomeTest.text(screen.get(), R.id.note_video_play));
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.bidVideoView).getVisibility());
        } finally {
            watch.addProperty("type_id", "1");
        }
    }
}
