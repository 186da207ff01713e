/*
 * Tests for flash contests. A player registers from the flash tab of the home pager through a
 * confirm dialog; on the description screen a video and then a poll must finish before the flash
 * can start; the player then plays it. A failed registration is also covered. As in the bid tests,
 * editing the flash record (type_id "2", or an early end time) changes how the flash behaves, and
 * the edit is undone in a finally block because the server data is shared. Results are checked in
 * dialogs, view visibility and the server's user and flash records.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.norvenix.norvenix.Flash.Description.FlashDescriptionActivity;
import app.norvenix.norvenix.Flash.Player.FlashPlayerActivity;
import app.norvenix.norvenix.Main.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    /** Registers for the flash shown on the home screen and opens its description. */
    private static Activity register(MainActivity main, String message) {
        // Opens the flash tab, presses the flash page's button, checks that the confirm dialog
        // holds the expected message, confirms, and returns the description screen that opens.
        AppHost.click(main, R.id.flash_tab);
        HomeTest.unlock(main, "Flash Friday", "Register Now");
        assertTrue(RegisterTest.dialogTexts().contains(message));
        AppHost.click(RegisterTest.dialogView(R.id.redeem_voucher_btn));
        Activity description = AppHost.follow(main);
        assertEquals(FlashDescriptionActivity.class, description.getClass());
        return description;
    }

    @Test
    public void registeredUserAnswersThePollAfterTheVideoThenPlays() {
        String mobile = RegisterTest.freshMobile();
        MainActivity main = QuizTest.newPlayer("Flash Player", mobile);
        JsonObject flash = HomeTest.record("flashes", "flash_ref_id", "F101");
        // The type_id of "2" is what makes the description screen play a video and then show the
        // poll, as the checks below expect.
        flash.addProperty("type_id", "2");
        try {
            Activity description = register(main, "would cost you 5 coins");
            assertEquals("Flash Friday", HomeTest.text(description, R.id.quiz_heading_des));

            // The video has played to its end: the poll shows, and the start waits for its answer.
            assertEquals(View.VISIBLE, description.findViewById(R.id.flash_pole_layout).getVisibility());
            assertEquals("Do you play a quiz every day?", HomeTest.text(description, R.id.question_pole));
            QuizTest.forgetStarted(description);
            // Tapping start before the poll is answered must not start any activity.
            AppHost.click(description, R.id.tv_start_quiz);
            assertNull(shadowOf(description).getNextStartedActivity());

            // Left while the video plays, the screen plays it again on return, then asks the poll.
            MainActivity home = AppHost.launch(MainActivity.class);
            AppHost.click(home, R.id.flash_tab);
            HomeTest.unlock(home, "Flash Friday", "Register Now");
            AppHost.click(RegisterTest.dialogView(R.id.redeem_voucher_btn));
            ActivityController<FlashDescriptionActivity> screen =
                    Robolectric.buildActivity(FlashDescriptionActivity.class, AppHost.nextStarted(home)).create().start().resume();
            // Waits until the main layout shows, so the pause below happens while the video is
            // playing.
            AppHost.runUntil(() -> screen.get().findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
            screen.pause().stop();
            AppHost.settle();
            // While the screen is away, the poll stays hidden.
            assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.flash_pole_layout).getVisibility());
            screen.restart().resume().visible();
            AppHost.settle();
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.flash_pole_layout).getVisibility());

            // The answer is given on the first description screen, not on the one built by the
            // controller.
            AppHost.click(description, R.id.pole_yes);
            assertTrue(RegisterTest.dialogTexts().contains("Thanks for your answer. You can start the flash now"));
            String uref = HomeTest.record("users", "u_mobile", mobile).get("u_ref_id").getAsString();
            // The poll answer is stored in the flash record's poles object, keyed by the player's
            // u_ref_id, as "1" for yes.
            assertEquals("1", flash.getAsJsonObject("poles").get(uref).getAsString());
            AppHost.click(RegisterTest.dialogView(R.id.redeem_voucher_btn));

            AppHost.click(description, R.id.tv_start_quiz);
            // The flash has three questions; the answers given score 2 of 3, as the result dialog
            // reports.
            Activity player = AppHost.follow(description);
            assertEquals(FlashPlayerActivity.class, player.getClass());
            assertEquals("What is 7 x 8?", HomeTest.text(player, R.id.question_text));
            QuizTest.answer(player, R.id.option_2);
            QuizTest.answer(player, R.id.option_2);
            QuizTest.answer(player, R.id.option_3);
            assertTrue(RegisterTest.dialogTexts().contains("have answered 2 out of 3 questions correctly"));
            JsonObject user = HomeTest.record("users", "u_mobile", mobile);
            // Coins and points are read from the server record after the play, not from the
            // screen.
            assertEquals(45, user.get("u_coin").getAsInt());
            assertEquals(4, user.get("u_points").getAsInt());

            // Registered and played: the home screen says so, and the flash does not open again.
            Activity again = register(AppHost.launch(MainActivity.class), "You have already registered for the flash");
            assertTrue(RegisterTest.dialogTexts().contains("You have already played this flash"));
            assertEquals(View.GONE, again.findViewById(R.id.main_layout).getVisibility());
        } finally {
            flash.addProperty("type_id", "1");
        }
    }

    @Test
    public void aFailedRegistrationLeavesNoSpinnerBehind() {
        MainActivity main = QuizTest.newPlayer("Late Player", RegisterTest.freshMobile());
        AppHost.click(main, R.id.flash_tab);
        JsonObject flash = HomeTest.record("flashes", "flash_ref_id", "F101");
        // Saved as it was so the finally block can restore it.
        String end = flash.get("flash_end_time_in_sec").getAsString();
        // The flash ends while its page is on screen, so the server refuses the registration.
        flash.addProperty("flash_end_time_in_sec", "1");
        try {
            HomeTest.unlock(main, "Flash Friday", "Register Now");
            AppHost.click(RegisterTest.dialogView(R.id.redeem_voucher_btn));
            assertTrue(RegisterTest.dialogTexts().contains("This flash is not available"));
            // The refusal closes the spinner on the main screen as well as showing the message.
            AppHost.assertNoSpinner(main);
        } finally {
            flash.addProperty("flash_end_time_in_sec", end);
        }
    }
}
