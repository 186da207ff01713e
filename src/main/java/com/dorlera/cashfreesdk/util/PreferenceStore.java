package com.dorlera.cashfreesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the values of one payment. It uses a preferences file of its own, so clearAll never
 * touches the app's login, which lives in another file.
 */
public class PreferenceStore {

    private static final String PREFERENCE_FILE = "cashfree_sdk_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a key that was never written, so callers can concat and log the value as it is.
     */
    public static String readString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void clearAll(Context context) {
        preferences(context).edit().clear().apply();
    }
}
