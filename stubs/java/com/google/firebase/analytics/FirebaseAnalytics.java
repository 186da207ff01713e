/*
 * Stand-in for Firebase Analytics, a Google cloud service (com.google.firebase.analytics): the real
 * SDK sends its events to Google's servers, which cannot be reached here. Each event is written to
 * the log (tag "FirebaseAnalytics") instead.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
