/*
 * Stand-in for Firebase Cloud Messaging, Google's cloud messaging service (com.google.firebase): the
 * real SDK needs Google's servers, which cannot be reached here.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
