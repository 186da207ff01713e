/*
 * Stand-in for Firebase Cloud Messaging, Google's cloud messaging service (com.google.firebase): the
 * real SDK needs Google's servers, which cannot be reached here.
 * No message or new token ever arrives from a server; a test can call the callbacks itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
