/*
 * Robolectric tests of the About tab of MainActivity. Each test logs in through AppHost, opens the
 * tab, then clicks its links and buttons and checks the intents started or the screens and dialogs
 * that follow. Link checks compare only the path or host of the started ACTION_VIEW intent, so the
 * rest of each URL can change without failing a test.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.RateUs.RateUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Logs in before launching, since the invite text checked later ends with the logged-in user's
     * referral code.
     */
    private static MainActivity about() {
        AppHost.login("9123456780", "secret2");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.about_tab);
        return main;
    }

    /** Clicks a link and returns the page that the started ACTION_VIEW intent opens. */
    private static Uri link(MainActivity main, int id) {
        AppHost.click(main, id);
        // nextStarted takes intents from the shadow's queue of started activities, so each link
        // call consumes one intent and the next click's intent is checked by the next call.
        Intent intent = AppHost.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void linksOpenTheirPagesAndInviteSharesTheReferralCode() {
        MainActivity main = about();
        assertEquals("/faqs", link(main, R.id.faq).getPath());
        assertEquals("/termsAndCondition", link(main, R.id.terms).getPath());
        assertEquals("/privacyPolicy", link(main, R.id.privacy).getPath());
        // Social links are checked by host only, so their pages may be any path on that host.
        assertEquals("www.facebook.com", link(main, R.id.fb).getHost());
        assertEquals("instagram.com", link(main, R.id.insta).getHost());
        assertEquals("twitter.com", link(main, R.id.twitter).getHost());
        // Host and path are joined to check the store's details page without looking at the query
        // part.
        Uri store = link(main, R.id.rate_us_btn);
        assertEquals("play.google.com/store/apps/details", store.getHost() + store.getPath());

        AppHost.click(main, R.id.invite_friends);
        Intent invite = AppHost.nextStarted(main);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        // Only the end of the shared text is checked, so the message before the code can change
        // freely.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("Use my code RAVI20"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        MainActivity main = about();
        AppHost.click(main, R.id.provide_feedback);
        // follow launches the activity that the click asked for, since Robolectric does not start
        // it by itself.
        Activity rate = AppHost.follow(main);
        assertEquals(RateUsActivity.class, rate.getClass());

        // Submitting while the feedback field is still empty must be refused with this toast.
        AppHost.click(rate, R.id.feed_back_submit_btn);
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());

        AppHost.type(rate, R.id.feedback_text, "Quick and fun, more quizzes please");
        AppHost.click(rate, R.id.feed_back_submit_btn);
        assertTrue(ContestTest.dialogTexts().contains("Thank you for your feedback"));
        AppHost.click(ContestTest.dialogView(R.id.redeem_voucher_btn));
        // Closing the thanks dialog through its button leaves the feedback field empty, ready for
        // a new message.
        assertEquals("", ((TextView) rate.findViewById(R.id.feedback_text)).getText().toString());
    }
}
