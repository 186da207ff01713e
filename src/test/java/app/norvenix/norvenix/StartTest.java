/*
 * Checks where the splash screen leads. On a first run it goes to onboarding, whose last card's
 * button opens registration and writes the onboarding flag as false. With saved credentials it
 * goes to the main screen, or to login when the saved login fails. saveLogin writes the
 * preferences an earlier login would leave, so it must run before the splash screen is launched;
 * StartApp calls it too.
 */
package app.norvenix.norvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.norvenix.norvenix.Login.LoginActivity;
import app.norvenix.norvenix.Main.MainActivity;
import app.norvenix.norvenix.onboarding.OnBoardingActivity;
import app.norvenix.norvenix.register.RegisterActivity;
import app.norvenix.norvenix.splash.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Writes the keys the splash screen reads: onboarding off, the mobile number, and the password
     * sealed by SavedPassword rather than stored as typed.
     */
    static void saveLogin(String mobile, String password) {
        Context context = AppHost.context();
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit();
        editor.putBoolean(context.getString(R.string.shared_pref_show_onboarding), false);
        editor.putString(context.getString(R.string.shared_pref_mobile), mobile);
        editor.putString(context.getString(R.string.shared_pref_pass), SavedPassword.INSTANCE.seal(password));
        // commit writes synchronously, so the values are stored before the splash screen launches.
        editor.commit();
    }

    @Test
    public void firstRunShowsOnboardingThenRegistration() {
        Activity onboarding = AppHost.follow(AppHost.launch(Splash.class));
        assertEquals(OnBoardingActivity.class, onboarding.getClass());

        // The library keeps its finish button moved below the screen until the last card.
        TextView finish = onboarding.findViewById(com.codemybrainsout.onboarder.R.id.btn_skip);
        // A positive translation puts the button below its resting place, so it is not yet shown.
        assertTrue(finish.getTranslationY() > 0);
        // Four clicks move from the first card to the fifth and last, where the button slides up
        // to a negative translation.
        for (int card = 1; card < 5; card++) {
            AppHost.click(onboarding, com.codemybrainsout.onboarder.R.id.ivNext);
        }
        assertTrue(finish.getTranslationY() < 0);
        assertEquals("Get Started", finish.getText().toString());

        AppHost.click(finish);
        // Registration is only checked as the next started intent; the flag is read with a default
        // of true, so false proves it was written.
        assertEquals(RegisterActivity.class.getName(), AppHost.nextStarted(onboarding).getComponent().getClassName());
        Context context = AppHost.context();
        assertFalse(context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.shared_pref_show_onboarding), true));
    }

    @Test
    public void savedCredentialsLogInAgain() {
        // A known account, so the splash screen's login succeeds and lands on MainActivity.
        saveLogin("9876543210", "secret1");
        assertEquals(MainActivity.class, AppHost.follow(AppHost.launch(Splash.class)).getClass());
        // The login saves the password again, sealed as before.
        assertFalse(LoginTest.prefs().getString(AppHost.context().getString(R.string.shared_pref_pass), "").contains("secret1"));
    }

    @Test
    public void failedSavedLoginGoesToLogin() {
        // A wrong saved password makes the login fail, and the splash screen starts LoginActivity
        // instead.
        saveLogin("9876543210", "wrong");
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(AppHost.launch(Splash.class)).getComponent().getClassName());
    }
}
