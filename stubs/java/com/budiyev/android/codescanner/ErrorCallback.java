/*
 * Stand-in for code-scanner (com.budiyev.android.codescanner): no registry serves it, and the camera
 * it drives is a device that is not here.
 */
package com.budiyev.android.codescanner;

public interface ErrorCallback {

    void onError(Exception error);
}
