/*
 * Tests for the coins screen: earning coins from ads and a two-question survey, sharing an invite
 * code, and a refill countdown that reloads the balances when it ends. Each test registers and
 * logs in a new user, then edits that user's server record (u_coin, last_refill) to reach the
 * state it needs. The main looper is moved on with idleFor so the countdown ends without real
 * waiting. Results are compared in three places: the screen text, the cached user info and the
 * server record.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.norvenix.norvenix.Coins.CoinsActivity;
import app.norvenix.norvenix.Survey.SurveyActivity;
import app.norvenix.norvenix.network.Cache;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /** A new user (50 of 50 coins, no ads seen, no surveys taken), logged in. */
    private static JsonObject newUser() {
        // A new mobile number per call gives each test its own account, so coin counts are not
        // shared between tests.
        String mobile = RegisterTest.freshMobile();
        RegisterTest.register("Coin Tester", mobile, "coins1");
        AppHost.login(mobile, "coins1");
        return HomeTest.record("users", "u_mobile", mobile);
    }

    private static String coins(Activity coins) {
        return HomeTest.text(coins, R.id.coin_limit);
    }

    @Test
    public void adsAndTheSurveyEarnCoinsAndInviteSharesTheCode() {
        JsonObject user = newUser();
        CoinsActivity coins = AppHost.launch(CoinsActivity.class);
        assertEquals("50 Coins", coins(coins));

        // The video plays to its end, its dialog closes and the coins are credited.
        AppHost.click(coins, R.id.watch_ad);
        assertTrue(ContestTest.dialogTexts().toString(), ContestTest.dialogTexts().contains("15 coins added to your account"));
        // 50 + 15 = 65 after the first ad; the second adds 3, so 65 + 3 = 68, and the server
        // record holds the same 68.
        assertEquals("65 Coins", coins(coins));
        AppHost.click(ContestTest.dialogView(R.id.close));
        AppHost.click(coins, R.id.watch_ad);
        assertTrue(ContestTest.dialogTexts().contains("3 coins added to your account"));
        assertEquals("68 Coins", coins(coins));
        assertEquals(68, user.get("u_coin").getAsInt());
        AppHost.click(ContestTest.dialogView(R.id.close));
        // A third ad is refused with a toast and the balance stays at 68.
        AppHost.click(coins, R.id.watch_ad);
        assertEquals("You have watched every ad for now. Please come back later", ShadowToast.getTextOfLatestToast());
        assertEquals("68 Coins", coins(coins));

        AppHost.click(coins, R.id.take_survey);
        Activity survey = AppHost.follow(coins);
        assertEquals(SurveyActivity.class, survey.getClass());
        assertEquals("How often do you shop online?", HomeTest.text(survey, R.id.question_text));
        // Each answer moves the survey to its next question; the second answer finishes the
        // survey.
        AppHost.click(survey, R.id.option_2);
        assertEquals("Which do you prefer?", HomeTest.text(survey, R.id.question_text));
        AppHost.click(survey, R.id.option_4);
        // The survey adds 5: 68 + 5 = 73, seen in both the cache and the server record.
        assertTrue(ContestTest.dialogTexts().contains("Thank you! 5 coins added to your account"));
        assertEquals("73", Cache.INSTANCE.getUserInfo().getUCoin());
        assertEquals(73, user.get("u_coin").getAsInt());
        // The button of the thank-you dialog finishes the survey screen.
        AppHost.click(ContestTest.dialogView(R.id.redeem_voucher_btn));
        assertTrue(survey.isFinishing());

        // A refused submission closes the spinner; a survey screen opened with no survey just closes.
        Activity again = AppHost.launch(SurveyActivity.class, survey.getIntent());
        AppHost.click(again, R.id.option_1);
        AppHost.click(again, R.id.option_1);
        assertEquals("You have already taken this survey", ShadowToast.getTextOfLatestToast());
        AppHost.assertNoSpinner(again);
        // Opened with no intent extras, the survey screen finishes at once.
        assertTrue(AppHost.launch(SurveyActivity.class).isFinishing());

        AppHost.click(coins, R.id.invite_friends);
        // The invite is an ACTION_SEND intent whose text ends with the referral code stored in the
        // user's server record.
        Intent invite = AppHost.nextStarted(coins);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("Use my code " + user.get("u_referral_code").getAsString()));

        // A credit the server refuses shows its message and closes the spinner.
        Cache.authenticationToken = "expired";
        // Called on the presenter directly, so a credit request goes out without playing an ad;
        // settle then lets the response arrive.
        coins.coinsPresenter.updateCoinsForAds("AD1");
        AppHost.settle();
        assertTrue(ContestTest.dialogTexts().contains("Your session has expired. Please login again"));
        AppHost.assertNoSpinner(coins);
    }

    @Test
    public void refillTimerRunsOutAndReloadsTheCoins() {
        JsonObject user = newUser();
        CoinsActivity full = AppHost.launch(CoinsActivity.class);
        // A new user at 50 of 50 coins gets the max-limit text instead of a countdown.
        assertEquals("You have reached max coin limit", HomeTest.text(full, R.id.refill_time));

        // Coins spent since: the server counts an hour to the next refill, the screen that long
        // plus two minutes.
        user.addProperty("u_coin", 20);
        CoinsActivity coins = AppHost.launch(CoinsActivity.class);
        String left = HomeTest.text(coins, R.id.refill_time);
        assertTrue(left, left.matches("Refills :0[12] mins \\d\\d secs"));

        // Moving last_refill back an hour (3,600,000 ms) makes a refill due on the server, and
        // idling 62 minutes runs the countdown past its end, so the reload brings the balance from
        // 20 to 30.
        user.addProperty("last_refill", System.currentTimeMillis() - 3_600_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(62));
        AppHost.settle();
        assertEquals("30 Coins", coins(coins));
        assertEquals("30", Cache.INSTANCE.getUserInfo().getUCoin());
        assertTrue(HomeTest.text(coins, R.id.refill_time).startsWith("Refills :"));
    }

    @Test
    public void leavingTheScreenStopsTheCountdownUntilItComesBack() {
        JsonObject user = newUser();
        // Set before the screen is built, so its first load already shows a countdown.
        user.addProperty("u_coin", 20);
        ActivityController<CoinsActivity> screen = Robolectric.buildActivity(CoinsActivity.class).setup();
        AppHost.settle();
        assertTrue(HomeTest.text(screen.get(), R.id.refill_time).startsWith("Refills :"));

        // Away past the refill: the countdown asks for no balances.
        screen.pause().stop();
        user.addProperty("last_refill", System.currentTimeMillis() - 3_600_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(62));
        AppHost.settle();
        // The cache still holds the login balance of 50, which shows that no reload ran while the
        // screen was stopped.
        assertEquals("50", Cache.INSTANCE.getUserInfo().getUCoin());

        // Back on the screen, a new countdown runs and reloads them.
        screen.restart().resume();
        AppHost.settle();
        // Moved back again after the restart, so that the new countdown's reload finds a refill
        // due.
        user.addProperty("last_refill", System.currentTimeMillis() - 3_600_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(62));
        AppHost.settle();
        assertEquals("40 Coins", coins(screen.get()));
    }
}
