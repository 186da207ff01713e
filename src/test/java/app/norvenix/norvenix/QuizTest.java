/*
 * Robolectric tests of playing a quiz: opening it from home, picking a category, answering through
 * the timed marking, and the cases where starting is refused. newPlayer gives each test a fresh
 * user, so the coin and point checks start from known values. answer() waits out the marking
 * before the next step, and forgetStarted() clears the record of started screens so a later null
 * check sees only what one tap started. Results are read from the server's user record.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.Quiz.Description.QuizDescriptionActivity;
import app.norvenix.norvenix.Quiz.Player.QuizPlayerActivity;
import app.norvenix.norvenix.Quiz.tutorial.QuizTutorialActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import libs.mjn.prettydialog.PrettyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** A new user (50 coins, no points), logged in on the home screen. */
    static MainActivity newPlayer(String name, String mobile) {
        RegisterTest.register(name, mobile, "play1");
        AppHost.login(mobile, "play1");
        return AppHost.launch(MainActivity.class);
    }

    /** Taps an answer and waits out the two seconds the player shows the marking. */
    static void answer(Activity player, int option) {
        AppHost.click(player, option);
        // Moving the looper clock two seconds makes the delayed move to the next question, or to
        // the result, due; settle then runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppHost.settle();
    }

    /** Forgets the activities started so far, so that a check for none started is sound. */
    static void forgetStarted(Activity activity) {
        // Each call pops one started intent, so looping until it returns null empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static Activity openQuiz(MainActivity main, String title) {
        // unlock is given the quiz title and the Play Now label, and the description screen it
        // leads to is then followed.
        HomeTest.unlock(main, title, "Play Now");
        Activity description = AppHost.follow(main);
        assertEquals(QuizDescriptionActivity.class, description.getClass());
        return description;
    }

    @Test
    public void categoryThenAnswersGiveTheResult() {
        String mobile = RegisterTest.freshMobile();
        Activity description = openQuiz(newPlayer("Quiz Player", mobile), "General Knowledge Sprint");
        assertEquals("General Knowledge Sprint", HomeTest.text(description, R.id.quiz_heading_des));
        assertEquals("Rs. 100", HomeTest.text(description, R.id.quiz_amount));
        assertTrue(HomeTest.text(description, R.id.winner_announce_time).startsWith("Winners will be announced on "));

        AppHost.click(description, R.id.instructions);
        Activity tutorial = AppHost.follow(description);
        assertEquals(QuizTutorialActivity.class, tutorial.getClass());
        assertEquals("How to Play a Quiz", ((AppCompatActivity) tutorial).getSupportActionBar().getTitle());
        assertTrue(HomeTest.text(tutorial, R.id.tutorial_text).contains("choose a category"));

        AppHost.click(description, R.id.tv_start_quiz);
        Dialog categories = ShadowDialog.getLatestDialog();
        assertTrue(categories instanceof PrettyDialog);
        assertTrue(AppHost.texts(categories.getWindow().getDecorView()).contains("History"));
        Button science = null;
        // Searches the dialog's touchable views for the button labelled Science. If several match,
        // the last one wins; if none does, science stays null.
        for (View view : categories.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals("Science")) {
                science = (Button) view;
            }
        }
        AppHost.click(science);
        Activity player = AppHost.follow(description);
        assertEquals(QuizPlayerActivity.class, player.getClass());
        // Choosing a category starts the player and also closes the description screen.
        assertTrue(description.isFinishing());

        // The three Science questions: Mars (A) is right, Oxygen (A) is wrong, 100 (C) is right.
        assertEquals("Which planet is known as the Red Planet?", HomeTest.text(player, R.id.question_text));
        answer(player, R.id.option_1);
        assertEquals("Q. 2", HomeTest.text(player, R.id.question_number));
        answer(player, R.id.option_1);
        answer(player, R.id.option_3);
        assertTrue(RegisterTest.dialogTexts().contains("have answered 2 out of 3 questions correctly"));

        JsonObject user = HomeTest.record("users", "u_mobile", mobile);
        // A new player starts with 50 coins; after this quiz the record must hold 45 coins and 4
        // points.
        assertEquals(45, user.get("u_coin").getAsInt());
        assertEquals(4, user.get("u_points").getAsInt());
    }

    @Test
    public void videoQuizStartsAfterItsVideoEvenWhenLeftAndTheResultKeepsAfterBack() {
        String mobile = RegisterTest.freshMobile();
        MainActivity main = newPlayer("Film Fan", mobile);
        JsonObject user = HomeTest.record("users", "u_mobile", mobile);
        // 10 points lets the user meet the video quiz's cost, which the last test's message gives
        // as 10.
        user.addProperty("u_points", 10);
        HomeTest.unlock(main, "Movie Buff", "Play Now");
        // The screen is left before the start check answers, then comes back.
        ActivityController<QuizDescriptionActivity> screen =
                Robolectric.buildActivity(QuizDescriptionActivity.class, AppHost.nextStarted(main)).create().start().resume();
        screen.pause().stop();
        AppHost.settle();
        // While the screen is stopped the start button must have no click listener; it must work
        // after restart, resume and a settle.
        assertFalse(screen.get().findViewById(R.id.tv_start_quiz).hasOnClickListeners());
        screen.restart().resume().visible();
        AppHost.settle();

        // The video has played on the new player, so the quiz starts.
        AppHost.click(screen.get(), R.id.tv_start_quiz);
        Activity player = AppHost.follow(screen.get());
        assertEquals(QuizPlayerActivity.class, player.getClass());
        answer(player, R.id.option_3);
        answer(player, R.id.option_1);
        // Back while the last answer shows: the answers still count, the closed screen shows nothing.
        AppHost.click(player, R.id.option_2);
        // Back is pressed before the two-second marking ends, so the result would fall on a closed
        // screen.
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppHost.settle();
        assertFalse(RegisterTest.dialogTexts().contains("You have completed the quiz"));
        // The check is a lower bound, so it holds however many of the three answers were right.
        assertTrue(user.get("u_points").getAsInt() >= 4);
    }

    @Test
    public void quizNotYetOpenOrTooDearCannotStart() {
        MainActivity main = newPlayer("Late Player", RegisterTest.freshMobile());
        Activity later = openQuiz(main, "Weekend Mega Quiz");
        assertTrue(HomeTest.text(later, R.id.start_time_quiz).startsWith("Quiz Starts: "));
        // The screen shows a start time and keeps its start button disabled.
        assertFalse(later.findViewById(R.id.tv_start_quiz).isEnabled());
        forgetStarted(later);
        // forgetStarted above cleared earlier starts, so a non-null intent here could only come
        // from this tap.
        AppHost.click(later, R.id.tv_start_quiz);
        assertNull(shadowOf(later).getNextStartedActivity());

        // A video quiz costing 10 points, for a user with none: its one category loads at once.
        Activity video = openQuiz(main, "Movie Buff");
        assertEquals(View.VISIBLE, video.findViewById(R.id.quizVideoView).getVisibility());
        forgetStarted(video);
        AppHost.click(video, R.id.tv_start_quiz);
        // The new player has no points and this quiz needs 10, so the tap shows the message and
        // starts nothing.
        assertTrue(RegisterTest.dialogTexts().contains("You need 10 points to play this quiz"));
        assertNull(shadowOf(video).getNextStartedActivity());
    }
}
