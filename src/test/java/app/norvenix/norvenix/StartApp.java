package app.norvenix.norvenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.norvenix.norvenix.splash.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app the way a user does, in its host Robolectric,
 * against the stand-in backend, and shows the screen it settles on. Not part of the test run.
 * -Dlogin=MOBILE:PASSWORD starts it with those credentials saved, as after an earlier login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("Stand-in backend at " + AppHost.server().baseUrl());
        String login = System.getProperty("login");
        if (login != null) {
            StartTest.saveLogin(login.split(":", 2)[0], login.split(":", 2)[1]);
        }
        Activity front = AppHost.launch(Splash.class);
        while (shadowOf(front).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            front = AppHost.follow(front);
        }
        View screen = front.getWindow().getDecorView();
        System.out.println("Screen in front: " + front.getClass().getName());
        System.out.println("Texts shown: " + AppHost.texts(screen));

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
