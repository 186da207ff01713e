package app.norvenix.norvenix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StandInServer;

/**
 * Does the host's part for tests and the start command: runs the stand-in backend in-process and
 * points the app at it, starts the activities that the app starts, and lets the main thread run
 * until the app settles.
 */
public final class AppHost {

    private static StandInServer server;
    private static Context providersOf;

    private AppHost() {
    }

    /** The one backend of this JVM; RestManager reads backend.url once, when it is first loaded. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("backend.url", server.baseUrl());
            mainThreadCallbacks();
        }
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread, moving its clock on, until no call is open and nothing is queued. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20_000;
        int calm = 0;
        while (calm < 4 && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100));
            calm = looper.isIdle() && !callsOpen() && server().quietMillis() > 60 ? calm + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** OkHttp names its thread after the URL while a call runs. */
    private static boolean callsOpen() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Creates the content providers of the manifest (Picasso's among them), as the system does. */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        Context context = context();
        if (context == providersOf) {
            return;
        }
        providersOf = context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts an activity as the system would, and lets it settle. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        server();
        installProviders();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** The intent of the next activity that the app started, from this activity or its context. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Starts the next activity that the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent intent = nextStarted(from);
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a view of the activity and lets the app settle. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        assertNotNull("no such view", view);
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the shown text views under this view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Logs in through LoginActivity as the app does, leaving Cache.userInfo and the token set. */
    public static void login(String mobile, String password) {
        Activity login = launch(app.norvenix.norvenix.Login.LoginActivity.class);
        type(login, R.id.et_userid, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_sign_in);
        org.junit.Assert.assertEquals("login failed", app.norvenix.norvenix.Main.MainActivity.class.getName(),
                nextStarted(login).getComponent().getClassName());
    }

    /**
     * Retrofit hands its callbacks to the main thread only where java.vm.name is "Dalvik", as on a
     * device; it decides once, when its Platform class loads, so it loads here under that name.
     */
    private static void mainThreadCallbacks() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
