/*
 * Robolectric tests of the profile tab and the screens it opens: picture upload, the cash-out
 * dialog, logout, the winnings list and profile editing with an OTP-confirmed number change. Most
 * tests start from profile(), which logs in and opens the tab. Tests that change the name, picture
 * or number use a freshly registered account, while the fixed accounts are only read, or debited
 * by the cash-out request. Delays are waited out with idle().
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.norvenix.norvenix.EditProfile.EditProfileActicity;
import app.norvenix.norvenix.Login.LoginActivity;
import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.UserWinning.UserWinningsActivity;
import app.norvenix.norvenix.network.Cache;
import app.norvenix.norvenix.register.Otp.OtpActivity;

import com.tangxiaolv.telegramgallery.GalleryActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * These bytes are written as image files, and later compared with what the uploaded image URL
     * serves; flag 0 is Base64's default decoding.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Logs in and opens the profile tab of the main screen. */
    private static MainActivity profile(String mobile, String password) {
        AppHost.login(mobile, password);
        MainActivity main = AppHost.launch(MainActivity.class);
        AppHost.click(main, R.id.profile_tab);
        return main;
    }

    /**
     * The cast throws if the id belongs to some other kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward by millis so delayed posts become due, then lets
     * AppHost.settle run the work that follows.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppHost.settle();
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAndCompletesTheProfile() throws Exception {
        String mobile = RegisterTest.freshMobile();
        RegisterTest.register("Nisha Paul", mobile, "pic1");
        MainActivity main = profile(mobile, "pic1");
        assertEquals("Nisha Paul", text(main, R.id.profile_name));
        // A new account starts at 80% complete with 50 coins, and the picture should raise these
        // to 100% and 60.
        assertEquals("80%", text(main, R.id.profile_complete_text));
        assertEquals("50", text(main, R.id.profile_coins));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes the shared pictures folder exist, so the gallery screen has a file to list.
        pictures.mkdirs();
        Files.write(new File(pictures, "me.png").toPath(), PNG);
        AppHost.click(main, R.id.profile_image);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult below is given this same intent so the result is routed back under request
        // code 1001.
        assertEquals(1001, pick.requestCode);
        GalleryActivity gallery = AppHost.launch(GalleryActivity.class, pick.intent);
        ListView list = findList(gallery.getWindow().getDecorView());
        // Position 0 is tapped to pick the first listed picture; the gallery never really returns,
        // so its recorded result code and intent are handed to the main screen by hand.
        list.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        AppHost.settle();

        assertEquals("100%", text(main, R.id.profile_complete_text));
        assertEquals("60", text(main, R.id.profile_coins));
        assertEquals(View.GONE, main.findViewById(R.id.edit_profile_uper).getVisibility());
        // Reading the image URL back and comparing the bytes shows that the picked file itself was
        // stored.
        try (InputStream in = new URL(Cache.INSTANCE.getUserInfo().getUImage()).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }

        // A picture whose name has a space, which gives it no type by its name, is sent too.
        String first = Cache.INSTANCE.getUserInfo().getUImage();
        File spaced = new File(pictures, "my photo.png");
        Files.write(spaced.toPath(), PNG);
        // The second pick skips the gallery screen by building its "PHOTOS" extra as a list of
        // paths.
        Intent picked = new Intent().putExtra("PHOTOS", new ArrayList<>(List.of(spaced.getPath())));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        AppHost.settle();
        assertNotEquals(first, Cache.INSTANCE.getUserInfo().getUImage());
    }

    /**
     * Searches the view tree depth-first. It returns the view itself if it is a ListView, else the
     * first ListView found among the children in order, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void paytmRequestLowersTheMoneyAndChecksItsFields() {
        MainActivity main = profile("9876543210", "secret1");
        // The balance is read from the screen, so the checks below hold whatever the account held
        // before.
        int money = Integer.parseInt(text(main, R.id.profile_money));

        AppHost.click(main, R.id.paytm_btn);
        idle(500);
        assertEquals(String.valueOf(money), ((TextView) RegisterTest.dialogView(R.id.balance_text)).getText().toString());
        AppHost.click(RegisterTest.dialogView(R.id.cashout_btn));
        // The first tap reports both empty fields at once.
        assertTrue(RegisterTest.dialogTexts().contains("Amount can not be empty"));
        assertTrue(RegisterTest.dialogTexts().contains("Mobile number can not be empty"));

        ((TextView) RegisterTest.dialogView(R.id.paytm_amount)).setText(String.valueOf(money + 1));
        ((TextView) RegisterTest.dialogView(R.id.paytm_phone)).setText("9876543210");
        // A request for one more than the balance is refused. For a balance of 30 the request is
        // 31, and the message names Rs 31.
        AppHost.click(RegisterTest.dialogView(R.id.cashout_btn));
        assertTrue(RegisterTest.dialogTexts().contains("which is less than Rs " + (money + 1)));

        AppHost.click(main, R.id.paytm_btn);
        idle(500);
        ((TextView) RegisterTest.dialogView(R.id.paytm_amount)).setText("5");
        ((TextView) RegisterTest.dialogView(R.id.paytm_phone)).setText("9876543210");
        AppHost.click(RegisterTest.dialogView(R.id.cashout_btn));
        assertTrue(RegisterTest.dialogTexts().contains("Your request for Rs 5 to 9876543210"));
        // A granted request of 5 lowers the shown balance at once; for example, 30 becomes 25.
        assertEquals(String.valueOf(money - 5), text(main, R.id.profile_money));
    }

    @Test
    public void logoutBlanksTheCredentialsAndOpensLogin() {
        MainActivity main = profile("9123456780", "secret2");
        AppHost.click(main, R.id.logout);
        // Two seconds of looper time let any work posted within that span run before the started
        // intent and the finishing state are checked.
        idle(2000);
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout stores empty strings instead of removing the keys: getString returns "" here,
        // where a removed key would give the null default.
        assertEquals("", LoginTest.prefs().getString(main.getString(R.string.shared_pref_mobile), null));
        assertEquals("", LoginTest.prefs().getString(main.getString(R.string.shared_pref_pass), null));
    }

    @Test
    public void myWinningsListTheUsersPrizes() {
        MainActivity main = profile("9876543210", "secret1");
        AppHost.click(main, R.id.user_winning);
        Activity winnings = AppHost.follow(main);
        assertEquals(UserWinningsActivity.class, winnings.getClass());
        RecyclerView rows = winnings.findViewById(R.id.contest_rv);
        assertTrue(rows.getChildCount() > 0);
        // Asha came second of three winners in last week's contest quiz, which pays 50 for rank 2.
        assertTrue(AppHost.texts(rows.getChildAt(0)).containsAll(List.of("2", "3", "50")));
    }

    @Test
    public void editProfileSavesTheNameAndChangesTheMobileWithAnOtp() {
        String mobile = RegisterTest.freshMobile();
        RegisterTest.register("Omar Ali", mobile, "edit1");
        MainActivity main = profile(mobile, "edit1");

        AppHost.click(main, R.id.edit_profile);
        Activity edit = AppHost.follow(main);
        assertEquals(EditProfileActicity.class, edit.getClass());
        // The edit screen is filled from the account, so the mobile field starts with the
        // registered number.
        assertEquals(mobile, text(edit, R.id.et_mobile));
        AppHost.type(edit, R.id.et_email, "not-mail");
        AppHost.click(edit, R.id.tv_sign_up);
        assertEquals("not a valid email id", RegisterTest.error(edit, R.id.email_parent));

        AppHost.type(edit, R.id.et_email, "omar@mail.example");
        AppHost.type(edit, R.id.et_name, "Omar Khan");
        AppHost.click(edit, R.id.tv_sign_up);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Omar Khan", Cache.INSTANCE.getUserInfo().getUName());

        // Another account's number is refused: the message shows and the spinner goes.
        AppHost.click(main, R.id.edit_profile);
        edit = AppHost.follow(main);
        // This is the number of a fixed account used elsewhere in these tests, so the change has
        // to be refused.
        AppHost.type(edit, R.id.et_mobile, "9876543210");
        AppHost.click(edit, R.id.tv_sign_up);
        assertEquals("This mobile number belongs to another account", ShadowToast.getTextOfLatestToast());
        AppHost.assertNoSpinner(edit);
        assertFalse(edit.isFinishing());

        String changed = RegisterTest.freshMobile();
        AppHost.click(main, R.id.edit_profile);
        edit = AppHost.follow(main);
        // A new, unused number needs confirming, so saving leads to the OTP screen.
        AppHost.type(edit, R.id.et_mobile, changed);
        AppHost.click(edit, R.id.tv_sign_up);
        Activity otp = AppHost.follow(edit);
        assertEquals(OtpActivity.class, otp.getClass());
        AppHost.type(otp, R.id.otp, AppHost.server().lastOtp(changed));
        AppHost.click(otp, R.id.verify_btn);
        assertTrue(RegisterTest.dialogTexts().contains("Your mobile number is changed to " + changed));
        // The cached user already holds the new number before the dialog is dismissed.
        assertEquals(changed, Cache.INSTANCE.getUserInfo().getUMobile());
        AppHost.click(RegisterTest.dialogView(R.id.redeem_voucher_btn));
        assertTrue(otp.isFinishing());

        // Logging in with the new number and the old password shows that only the number changed.
        AppHost.login(changed, "edit1");
    }
}
