/*
 * Drives sign-up through the app's own screens under Robolectric. It fills the registration form,
 * picks a birth date and follows the send to the OTP screen. There it types the code the server
 * issued for the number and confirms the success dialog. The first test tries a short code, a
 * wrong code, a resend and then the right code, and afterwards logs in and reads the stored birth
 * date. The second checks the form's field errors, and checks that an invalid or taken number
 * sends no message and starts no screen. Other tests reuse freshMobile, register, error and the
 * dialog helpers.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import app.norvenix.norvenix.Login.LoginActivity;
import app.norvenix.norvenix.register.Otp.OtpActivity;
import app.norvenix.norvenix.register.RegisterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Counter kept for the whole JVM run and starting at zero, so the first number made is
     * 9400000001. Being atomic, two callers never get the same value, even from different threads.
     */
    private static final AtomicInteger made = new AtomicInteger();

    /** A mobile number no one on the shared server has yet. */
    static String freshMobile() {
        // Pads the count to eight digits after the 94 prefix, giving ten digits; the third call
        // yields 9400000003.
        return String.format("94%08d", made.incrementAndGet());
    }

    /** The texts of every dialog still showing. */
    static String dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs can list dialogs that have since been dismissed, so isShowing keeps
            // only those still on screen.
            if (dialog.isShowing()) {
                texts.addAll(AppHost.texts(dialog.getWindow().getDecorView()));
            }
        }
        // Returns the list's toString, such as "[A, B]", so callers match with String.contains,
        // which also matches part of a single text.
        return texts.toString();
    }

    /** A view of the latest showing dialog that has one. */
    static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog backwards, so when several showing dialogs hold the same id
        // the latest one wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // Failing here stops the test at once rather than handing a null view to a click.
        throw new AssertionError("no showing dialog has this view");
    }

    /**
     * Error text set on the TextInputLayout, or null when there is none; the id must name a
     * TextInputLayout, or the cast throws ClassCastException.
     */
    static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /** Fills the sign-up form and sends it; the app then opens the OTP screen. */
    static Activity signUp(String name, String mobile, String password) {
        RegisterActivity register = AppHost.launch(RegisterActivity.class);
        AppHost.type(register, R.id.et_name, name);
        AppHost.type(register, R.id.et_mobile, mobile);
        AppHost.type(register, R.id.et_password, password);
        AppHost.type(register, R.id.et_confirm_password, password);
        // Every field is filled before sending; the empty-form test shows that a missing date sets
        // an error on dob_parent.
        pickBirthDate(register);
        AppHost.click(register, R.id.tv_sign_up);
        // Returns the activity the send started, which callers expect to be the OTP screen.
        return AppHost.follow(register);
    }

    /** Picks 5 March 2001 in the form's date picker. */
    private static void pickBirthDate(Activity register) {
        AppHost.click(register, R.id.et_dob);
        // Clicking the date field opened the picker, so it is the latest dialog; the cast fails if
        // another dialog opened after it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 2 is March; the first test reads this date
        // back as 2001/03/05.
        picker.updateDate(2001, 2, 5);
        // Pressing the positive button is what delivers the date to the date-set listener;
        // updateDate alone only moves the picker.
        AppHost.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Registers a new user through the app's screens and confirms the OTP. */
    static void register(String name, String mobile, String password) {
        Activity otp = signUp(name, mobile, password);
        // Reads back the code the server issued for this number, so the test never needs to know
        // its value.
        AppHost.type(otp, R.id.otp, AppHost.server().lastOtp(mobile));
        AppHost.click(otp, R.id.verify_btn);
        // Confirms the success dialog; in the first test this click starts LoginActivity and
        // finishes the OTP screen.
        AppHost.click(dialogView(R.id.redeem_voucher_btn));
    }

    @Test
    public void registrationVerifiesTheOtpThenOpensLogin() {
        String mobile = freshMobile();
        Activity otp = signUp("Kiran Rao", mobile, "pass1");
        assertEquals(OtpActivity.class, otp.getClass());
        String first = AppHost.server().lastOtp(mobile);
        assertNotNull(first);

        // Two digits fail the four-digit check and produce a toast instead of a dialog.
        AppHost.type(otp, R.id.otp, "12");
        AppHost.click(otp, R.id.verify_btn);
        assertEquals("Enter 4 Digit OTP to Verify", ShadowToast.getTextOfLatestToast());

        // Picks a four-digit code sure to differ from the real one: 0000, or 1111 when the real
        // code is 0000.
        AppHost.type(otp, R.id.otp, first.equals("0000") ? "1111" : "0000");
        AppHost.click(otp, R.id.verify_btn);
        assertTrue(dialogTexts().contains("The OTP is wrong"));

        // A resend issues a second code, so the outbox then holds two messages ending " to " plus
        // this number: the first send and this one.
        AppHost.click(otp, R.id.sendAgain);
        assertTrue(dialogTexts().contains("A new OTP has been sent to " + mobile));
        String second = AppHost.server().lastOtp(mobile);
        assertEquals(2, AppHost.server().outbox().stream().filter(m -> m.endsWith(" to " + mobile)).count());

        AppHost.type(otp, R.id.otp, second);
        AppHost.click(otp, R.id.verify_btn);
        assertTrue(dialogTexts().contains("Your mobile number is verified"));
        AppHost.click(dialogView(R.id.redeem_voucher_btn));
        // The login screen is only checked as the next started intent, because the OTP screen
        // finishes itself.
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(otp).getComponent().getClassName());
        assertTrue(otp.isFinishing());

        // Logging in with the sign-up password proves the account exists, and u_dob shows the
        // picked date stored in year/month/day order.
        AppHost.login(mobile, "pass1");
        assertEquals("2001/03/05", HomeTest.record("users", "u_mobile", mobile).get("u_dob").getAsString());
    }

    @Test
    public void signUpChecksItsFieldsBeforeSending() {
        RegisterActivity register = AppHost.launch(RegisterActivity.class);
        // Sending an empty form marks each required field; the confirm-password field is not
        // checked at this step.
        AppHost.click(register, R.id.tv_sign_up);
        assertEquals("Should not be empty", error(register, R.id.name_parent));
        assertEquals("Should not be empty", error(register, R.id.mobile_parent));
        assertEquals("Should not be empty", error(register, R.id.password_parent));
        assertEquals("Should not be empty", error(register, R.id.dob_parent));

        AppHost.type(register, R.id.et_name, "Kiran Rao");
        // The five-digit number is kept so that the mobile check can be seen once the passwords
        // match.
        AppHost.type(register, R.id.et_mobile, "98765");
        AppHost.type(register, R.id.et_password, "pass1");
        AppHost.type(register, R.id.et_confirm_password, "pass2");
        pickBirthDate(register);
        // Outbox size is taken before any send, to prove later that no OTP went out.
        int sent = AppHost.server().outbox().size();
        AppHost.click(register, R.id.tv_sign_up);
        // While the passwords differ, the confirm field carries the error.
        assertEquals("Password does not match", error(register, R.id.confirm_password_parent));

        AppHost.type(register, R.id.et_confirm_password, "pass1");
        AppHost.click(register, R.id.tv_sign_up);
        // With the passwords matching, the five-digit number is rejected, and neither a message
        // nor a new screen follows.
        assertEquals("Invalid mobile number", error(register, R.id.mobile_parent));
        assertEquals(sent, AppHost.server().outbox().size());
        assertNull(shadowOf(register).getNextStartedActivity());

        // A taken number comes back from the server as an error; the form stays.
        AppHost.type(register, R.id.et_mobile, "9876543210");
        // This is the account the other tests log in with, so the number is taken; the server's
        // refusal shows in a dialog and sends no OTP.
        AppHost.click(register, R.id.tv_sign_up);
        assertTrue(dialogTexts().contains("already registered"));
        assertFalse(register.isFinishing());
        assertEquals(sent, AppHost.server().outbox().size());
    }
}
