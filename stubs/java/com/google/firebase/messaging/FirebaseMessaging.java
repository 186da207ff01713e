/*
 * Stand-in for Firebase Cloud Messaging, Google's cloud messaging service (com.google.firebase): the
 * real SDK needs Google's servers, which cannot be reached here.
 * Subscribing to a topic needs those servers, so the task fails as the real one does offline.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
