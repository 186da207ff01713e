/*
 * Exercises the wallet screen against the user row the server holds. Adding money hands an order
 * to the payment SDK's Google Pay screen, which finishes at once; the flow ends in an error dialog
 * and the balance is unchanged. Withdrawing checks the password, deducts the amount and opens a
 * cashgram link, and a refused refresh closes the spinner. The history list pages through rows
 * added to the server data. walletOf reads w_money from the server directly, so each check
 * compares what the app shows with what the server holds.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.network.Cache;
import app.norvenix.norvenix.wallet.WalletActivity;
import app.norvenix.norvenix.wallet.history.WalletHistoryActivity;

import com.dorlera.cashfreesdk.CFPaymentService;
import com.dorlera.cashfreesdk.GooglePayActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static int walletOf(String mobile) {
        // The balance comes from the server's users record for this number, not from anything the
        // app shows.
        return HomeTest.record("users", "u_mobile", mobile).get("w_money").getAsInt();
    }

    @Test
    public void addMoneyGoesToGooglePayAndEndsUnpaid() {
        AppHost.login("9876543210", "secret1");
        int before = walletOf("9876543210");
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.coin_layout_home);
        Activity wallet = AppHost.follow(main);
        assertEquals(WalletActivity.class, wallet.getClass());
        // The label is "Rs. " followed by the balance, for example "Rs. 500".
        assertEquals("Rs. " + before, HomeTest.text(wallet, R.id.wallet_amount_tv));

        AppHost.click(wallet, R.id.add_money_wallet);
        assertEquals("Amount can not be empty", RegisterTest.error(wallet, R.id.wallet_amount_parent));
        AppHost.type(wallet, R.id.et_wallet_amount, "100");
        AppHost.click(wallet, R.id.add_money_wallet);
        // Add money starts the payment screen for a result, so the launch is read with
        // getNextStartedActivityForResult rather than as a plain start.
        ShadowActivity.IntentForResult pay = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(GooglePayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(CFPaymentService.REQ_CODE, pay.requestCode);
        assertEquals("100", pay.intent.getStringExtra("orderAmount"));

        // Runs the payment screen with the exact intent the wallet sent; it finishes during start
        // and leaves a result code and intent to pass back.
        Activity gpay = AppHost.launch(GooglePayActivity.class, pay.intent);
        assertTrue(gpay.isFinishing());
        // The payment screen logs its extras, but never the token.
        String token = pay.intent.getStringExtra("tokenData");
        // A non-empty token is needed for the noneMatch check below to mean anything.
        assertFalse(token.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("orderAmount : 100")));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
        // Hands the payment screen's result back to the wallet with the original request, as the
        // system would on return.
        shadowOf(wallet).receiveResult(pay.intent, shadowOf(gpay).getResultCode(), shadowOf(gpay).getResultIntent());
        // Pending work runs before the dialog texts are read.
        AppHost.settle();
        assertTrue(ContestTest.dialogTexts().toString(),
                ContestTest.dialogTexts().contains("Either you don't have gpay app or it has not been configure with your bank"));
        // No money was added, so both the server balance and the label keep the starting value.
        assertEquals(before, walletOf("9876543210"));
        assertEquals("Rs. " + before, HomeTest.text(wallet, R.id.wallet_amount_tv));
    }

    @Test
    public void withdrawNeedsThePasswordAndOpensTheCashgramLink() {
        AppHost.login("9876543210", "secret1");
        int before = walletOf("9876543210");
        Activity wallet = AppHost.launch(WalletActivity.class);
        // An empty form shows both field errors at once.
        AppHost.click(wallet, R.id.withdraw_wallet);
        assertEquals("Amount can not be empty", RegisterTest.error(wallet, R.id.wallet_amount_parent));
        assertEquals("Password can not be empty", RegisterTest.error(wallet, R.id.wallet_password_parent));

        AppHost.type(wallet, R.id.et_wallet_amount, "50");
        // secret9 is not this account's password, so the withdrawal is refused and the balance
        // stays.
        AppHost.type(wallet, R.id.et_wallet_password, "secret9");
        AppHost.click(wallet, R.id.withdraw_wallet);
        assertTrue(ContestTest.dialogTexts().contains("The password is wrong"));
        assertEquals(before, walletOf("9876543210"));

        AppHost.type(wallet, R.id.et_wallet_password, "secret1");
        AppHost.click(wallet, R.id.withdraw_wallet);
        // The right password deducts 50 and opens the cashgram link in a view intent, whose path
        // must begin with /cashgram/CG.
        Intent link = AppHost.nextStarted(wallet);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        Uri uri = link.getData();
        assertEquals("127.0.0.1", uri.getHost());
        assertTrue(uri.toString(), uri.getPath().startsWith("/cashgram/CG"));
        assertEquals(before - 50, walletOf("9876543210"));
        assertEquals("Rs. " + (before - 50), HomeTest.text(wallet, R.id.wallet_amount_tv));

        // A refresh that the server refuses shows its message and closes the spinner.
        Cache.authenticationToken = "expired";
        // Launching with the rejected token makes the wallet's refresh fail, and the spinner must
        // be gone afterwards.
        Activity refused = AppHost.launch(WalletActivity.class);
        assertTrue(ContestTest.dialogTexts().contains("Your session has expired. Please login again"));
        AppHost.assertNoSpinner(refused);
    }

    @Test
    public void historyLoadsMorePagesUntilTheEnd() {
        String mobile = RegisterTest.freshMobile();
        // A fresh account has no history rows of its own, so the counts below depend only on the
        // seven rows added here.
        RegisterTest.register("Wallet Tester", mobile, "money1");
        AppHost.login(mobile, "money1");
        String uref = HomeTest.record("users", "u_mobile", mobile).get("u_ref_id").getAsString();
        // Seven rows with ids 9001 to 9007, dated the 1st to the 7th; even i gets type 2 (shown as
        // Deducted) and odd i type 1 (Credited).
        for (int i = 1; i <= 7; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("id", 9000 + i);
            row.addProperty("u_ref_id", uref);
            row.addProperty("message", "Row " + i);
            row.addProperty("amount", i);
            row.addProperty("old_amount", 0);
            row.addProperty("type_id", i % 2 == 0 ? 2 : 1);
            // A single-digit day only forms a valid date because i stays below 10.
            row.addProperty("date", "2024-07-0" + i + " 10:00:00");
            HomeTest.serverData().getAsJsonArray("wallet_history").add(row);
        }

        Activity wallet = AppHost.launch(WalletActivity.class);
        AppHost.click(wallet, R.id.wallet_history);
        Activity history = AppHost.follow(wallet);
        assertEquals(WalletHistoryActivity.class, history.getClass());
        RecyclerView list = history.findViewById(R.id.walletHistory_rv);
        // Six items: a first page of five rows, newest first, plus one Load More row.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(List.of("Rs.7", "Credited", "Row 7", "2024-07-07 10:00:00"), AppHost.texts(list.getChildAt(0)));
        assertEquals(List.of("Rs.6", "Deducted", "Row 6", "2024-07-06 10:00:00"), AppHost.texts(list.getChildAt(1)));

        loadMore(list);
        // The second page brings the last two rows, so seven rows plus Load More make eight;
        // position 6 is Row 1, the oldest.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(List.of("Rs.1", "Credited", "Row 1", "2024-07-01 10:00:00"), AppHost.texts(list.getLayoutManager().findViewByPosition(6)));
        // The third page is empty: the "Load More" row goes.
        loadMore(list);
        // The empty third page drops the Load More row, leaving the seven rows.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    private static void loadMore(RecyclerView list) {
        // findViewByPosition returns null for a row that is not laid out, so the list scrolls to
        // the last row and settles before the click.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle();
        AppHost.click(list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1).findViewById(R.id.load_more));
        // Scrolls again so the rows just added are laid out for the caller to read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle();
    }
}
