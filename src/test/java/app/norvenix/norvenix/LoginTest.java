/*
 * Robolectric tests of the login screen: a successful sign-in, its error paths, and the
 * forgot-password flow through the OTP screen. Each test drives the real views through AppHost,
 * then checks what the app stored in Cache and in its preference file. prefs() is also used by
 * ProfileTest and PushTest, so all three read the same file.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.norvenix.norvenix.Login.LoginActivity;
import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.network.Cache;
import app.norvenix.norvenix.register.ForgotPassword.ForgotPasswordActivity;
import app.norvenix.norvenix.register.Otp.OtpActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Opens the app's private preference file, named by the preference_file_key string resource;
     * the mobile number and the sealed password are read back from it.
     */
    static SharedPreferences prefs() {
        Context context = AppHost.context();
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    @Test
    public void loginSavesTheCredentialsAndOpensMain() {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        AppHost.type(login, R.id.et_userid, "9123456780");
        AppHost.type(login, R.id.et_password, "secret2");
        AppHost.click(login, R.id.tv_sign_in);

        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(login).getComponent().getClassName());
        assertEquals("Ravi Kumar", Cache.INSTANCE.getUserInfo().getUName());
        assertTrue(Cache.authenticationToken.length() > 0);
        assertEquals("9123456780", prefs().getString(AppHost.context().getString(R.string.shared_pref_mobile), null));
        // The password is kept sealed by a keystore key, never as typed.
        String saved = prefs().getString(AppHost.context().getString(R.string.shared_pref_pass), null);
        // Both checks are needed: the first shows the stored value is not the typed text, and the
        // second shows SavedPassword can still turn it back into that text.
        assertFalse(saved.contains("secret2"));
        assertEquals("secret2", SavedPassword.INSTANCE.open(saved));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheError() {
        LoginActivity login = AppHost.launch(LoginActivity.class);
        AppHost.type(login, R.id.et_userid, "9123456780");
        // Only the user id has been typed, so the password field is empty when sign-in is tapped.
        AppHost.click(login, R.id.tv_sign_in);
        assertTrue(RegisterTest.dialogTexts().contains("Please fill in all the fields"));
        // The sign-in spinner must not stay over the screen after the error.
        assertFalse(RegisterTest.dialogTexts().contains("Please wait while we sign you in"));

        AppHost.type(login, R.id.et_password, "wrong");
        AppHost.click(login, R.id.tv_sign_in);
        assertTrue(RegisterTest.dialogTexts().contains("Invalid mobile number or password"));
        // A refused login must start no screen and must leave the password key absent, which
        // getString reports as its null default.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString(AppHost.context().getString(R.string.shared_pref_pass), null));
    }

    @Test
    public void forgotPasswordResetsItWithAnOtp() {
        // A freshly registered number keeps the reset away from the fixed accounts that the other
        // tests log into.
        String mobile = RegisterTest.freshMobile();
        RegisterTest.register("Lata Shah", mobile, "old1");

        LoginActivity login = AppHost.launch(LoginActivity.class);
        AppHost.click(login, R.id.forgot_password);
        Activity forgot = AppHost.follow(login);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());

        // The five-digit number is refused, and the message appears on the phone field's parent
        // layout.
        AppHost.type(forgot, R.id.et_phone, "98765");
        AppHost.click(forgot, R.id.send_password);
        assertEquals("Invalid phone number", RegisterTest.error(forgot, R.id.phone_parent));

        AppHost.type(forgot, R.id.et_phone, mobile);
        AppHost.click(forgot, R.id.send_password);
        Activity otp = AppHost.follow(forgot);
        assertEquals(OtpActivity.class, otp.getClass());
        // The code typed is the one the test server last recorded for this number.
        AppHost.type(otp, R.id.otp, AppHost.server().lastOtp(mobile));
        AppHost.click(otp, R.id.verify_btn);

        // The group (\w+) captures the letters, digits and underscores after "new password is ",
        // so the password in the dialog is cut at the first other character.
        Matcher reset = Pattern.compile("new password is (\\w+)").matcher(RegisterTest.dialogTexts());
        assertTrue(reset.find());
        AppHost.click(RegisterTest.dialogView(R.id.redeem_voucher_btn));
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(otp).getComponent().getClassName());
        // The last step logs in with the captured password, which shows that the reset password is
        // the one that now works.
        AppHost.login(mobile, reset.group(1));
    }
}
