/*
 * Redeems vouchers from the points screen, reached from the main screen. The points label must
 * match the cached user info. Redeeming a 100-point voucher lowers both the label and the cache. A
 * 400-point voucher is refused with a toast when the balance falls short. The dialog and row
 * helpers come from ContestTest.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.Vouchers.VoucherListActivity;
import app.norvenix.norvenix.network.Cache;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    private static String points(Activity vouchers) {
        // Label text such as "250 Points", compared whole by the test.
        return ((TextView) vouchers.findViewById(R.id.points_text)).getText().toString();
    }

    @Test
    public void voucherIsRedeemedWithPointsAndNeedsEnoughOfThem() {
        AppHost.login("9876543210", "secret1");
        // The starting balance comes from the cache after login, so every expected number is
        // derived from it rather than fixed.
        int points = Integer.parseInt(Cache.INSTANCE.getUserInfo().getUPoints());
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.points_btn);
        Activity vouchers = AppHost.follow(main);
        assertEquals(VoucherListActivity.class, vouchers.getClass());
        assertEquals(points + " Points", points(vouchers));
        List<String> rows = AppHost.texts(vouchers.findViewById(R.id.voucher_list));
        assertTrue(rows.toString(), rows.containsAll(List.of("Coffee voucher", "needs 100 Points", "Movie ticket", "needs 400 Points")));

        AppHost.click(ContestTest.row(vouchers, R.id.voucher_list, "Coffee voucher"));
        assertTrue(ContestTest.dialogTexts().contains("One free coffee at any partner cafe."));
        AppHost.click(ContestTest.dialogView(R.id.redeem_voucher_btn));
        String done = ContestTest.dialogTexts().toString();
        // Only the code's prefix V1- is checked, not the whole code.
        assertTrue(done, done.contains("Coffee voucher redeemed. Your voucher code is V1-"));
        assertEquals((points - 100) + " Points", points(vouchers));
        assertEquals((points - 100) + "", Cache.INSTANCE.getUserInfo().getUPoints());
        // Closes the result dialog before the next row is opened.
        AppHost.click(ContestTest.dialogView(R.id.redeem_voucher_btn));

        AppHost.click(ContestTest.row(vouchers, R.id.voucher_list, "Movie ticket"));
        AppHost.click(ContestTest.dialogView(R.id.redeem_voucher_btn));
        // Requires a start below 500 points so that 400 is out of reach; for example, 300 leaves
        // 200, the toast ends "you have 200", and the label does not move.
        assertEquals("You need 400 points to redeem Movie ticket, you have " + (points - 100), ShadowToast.getTextOfLatestToast());
        assertEquals((points - 100) + " Points", points(vouchers));
    }
}
