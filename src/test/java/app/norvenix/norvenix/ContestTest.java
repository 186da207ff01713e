/*
 * Tests for the contest tab of the main screen, whose quiz and bid lists open description screens
 * with the isContest extra set. Joining costs wallet money, which a coupon can lower, and is
 * confirmed in a dialog that lists the amounts. The static helpers row, dialogTexts and dialogView
 * find a list row by its text, or a view by id within whichever dialogs are showing, and other
 * test classes use them too. Wallet amounts are read from the cached user info after a login.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.norvenix.norvenix.Bid.Description.BidDescriptionActivity;
import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.Quiz.Description.QuizDescriptionActivity;
import app.norvenix.norvenix.Quiz.Player.QuizPlayerActivity;
import app.norvenix.norvenix.network.Cache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    /** The shown row of a list that holds this text. */
    static View row(Activity activity, int list, String text) {
        // Only the list's current child views are searched; when none matches, the error lists
        // every text found in the list.
        ViewGroup rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + AppHost.texts(rows));
    }

    /** The texts of the dialogs now showing. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // getShownDialogs also returns dialogs that have since been dismissed, so the isShowing
        // check keeps only those still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(AppHost.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    static View dialogView(int id) {
        // Returns the view from the first showing dialog that has this id, and fails the test when
        // no showing dialog has it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no showing dialog has this view");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int wallet() {
        // The wallet string is parsed as a whole number, so a value with a decimal part would
        // throw.
        return Integer.parseInt(Cache.INSTANCE.getUserInfo().getWallet());
    }

    /** Opens the contest tab of the main screen, on its quiz or bid list, and a contest from it. */
    private static Activity openContest(boolean bids, String title) {
        // Each call launches a new main screen, so a contest opened later in a test does not
        // depend on the earlier one.
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.contest_tab);
        if (bids) {
            AppHost.click(main, R.id.bid_tab);
        }
        AppHost.click(row(main, R.id.contest_rv, title));
        Activity contest = AppHost.follow(main);
        assertEquals(bids ? BidDescriptionActivity.class : QuizDescriptionActivity.class, contest.getClass());
        assertTrue(contest.getIntent().getBooleanExtra("isContest", false));
        return contest;
    }

    @Test
    public void contestListJoinsAQuizWithACouponFromTheWallet() {
        AppHost.login("9123456780", "secret2");
        // The balance before joining, taken from the cache filled by the login just above.
        int before = wallet();
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.contest_tab);
        List<String> quizzes = AppHost.texts(main.findViewById(R.id.contest_rv));
        // The quiz tab lists both the title and its fee of 50; the bid tab shows the bid contest
        // and not the quiz.
        assertTrue(quizzes.toString(), quizzes.contains("Cricket Contest") && quizzes.contains("50"));
        AppHost.click(main, R.id.bid_tab);
        List<String> bids = AppHost.texts(main.findViewById(R.id.contest_rv));
        assertTrue(bids.toString(), bids.contains("Contest Bid: Tablet") && !bids.contains("Cricket Contest"));

        Activity quiz = openContest(false, "Cricket Contest");
        assertEquals("Pay Rs.50 to join", text(quiz, R.id.tv_join_contest));
        AppHost.type(quiz, R.id.et_bid_copoun_et, "SAVE20");
        AppHost.click(quiz, R.id.apply_coupon_btn);
        // SAVE20 takes 10.0 off Rs.50, so the fee becomes 40.0, shown with a decimal part, and the
        // coupon area is hidden once the coupon is applied.
        assertEquals("Pay Rs.40.0 to join", text(quiz, R.id.tv_join_contest));
        assertEquals(View.GONE, quiz.findViewById(R.id.coupon_parent).getVisibility());

        AppHost.click(quiz, R.id.tv_join_contest);
        List<String> deduction = dialogTexts();
        // Before paying, the dialog shows the fee after the discount, the discount itself and the
        // current wallet balance.
        assertTrue(deduction.toString(), deduction.contains("Rs 40.0") && deduction.contains("- Rs 10.0")
                && deduction.contains("Wallet Balance: Rs " + before));
        AppHost.click(dialogView(R.id.join_contest_btn_dialog));
        assertEquals("Payment done successfully", ShadowToast.getTextOfLatestToast());
        // Once payment succeeds, the join button is hidden and the start button is shown in its
        // place.
        assertEquals(View.GONE, quiz.findViewById(R.id.tv_join_contest).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tv_start_quiz).getVisibility());

        // The contest's answers go to the contest.
        AppHost.click(quiz, R.id.tv_start_quiz);
        Activity player = AppHost.follow(quiz);
        assertEquals(QuizPlayerActivity.class, player.getClass());
        QuizTest.answer(player, R.id.option_3);
        QuizTest.answer(player, R.id.option_1);
        QuizTest.answer(player, R.id.option_1);
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("questions correctly"));

        // Logging in again reloads the user info, so the wallet read next is the server's balance
        // after the payment, that is before − 40.
        AppHost.login("9123456780", "secret2");
        assertEquals(before - 40, wallet());
    }

    @Test
    public void couponsAndAnEmptyWalletAreChecked() {
        AppHost.login("9000000003", "secret3");
        Activity bid = openContest(true, "Contest Bid: Tablet");
        assertEquals("Pay Rs.20 to join", text(bid, R.id.tv_join_contest));
        // Applying with an empty coupon field is refused with a toast and does not change the fee.
        AppHost.click(bid, R.id.apply_coupon_btn);
        assertEquals("Please enter coupon code", ShadowToast.getTextOfLatestToast());
        AppHost.type(bid, R.id.et_bid_copoun_et, "BID10");
        AppHost.click(bid, R.id.apply_coupon_btn);
        // BID10 takes 2 off Rs.20, giving 18.0.
        assertEquals("Pay Rs.18.0 to join", text(bid, R.id.tv_join_contest));
        AppHost.click(bid, R.id.tv_join_contest);
        AppHost.click(dialogView(R.id.join_contest_btn_dialog));
        // This account's wallet holds Rs 0, so the payment is refused in a dialog and the join
        // button stays visible.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Your wallet has Rs 0 but joining needs Rs 18. Please add money"));
        assertEquals(View.VISIBLE, bid.findViewById(R.id.tv_join_contest).getVisibility());

        Activity quiz = openContest(false, "Cricket Contest");
        AppHost.type(quiz, R.id.et_bid_copoun_et, "BID10");
        AppHost.click(quiz, R.id.apply_coupon_btn);
        // BID10 is refused for the quiz contest, and the fee stays at 50.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("This coupon code is not valid"));
        assertEquals("Pay Rs.50 to join", text(quiz, R.id.tv_join_contest));
        // With the coupon field cleared, the refusal for the full Rs 50 comes as a toast and not
        // as a dialog.
        AppHost.type(quiz, R.id.et_bid_copoun_et, "");
        AppHost.click(quiz, R.id.tv_join_contest);
        AppHost.click(dialogView(R.id.join_contest_btn_dialog));
        assertEquals("Your wallet has Rs 0 but joining needs Rs 50. Please add money", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tv_join_contest).getVisibility());
    }
}
