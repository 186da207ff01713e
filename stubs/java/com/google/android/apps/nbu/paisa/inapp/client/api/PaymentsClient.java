/*
 * Stand-in for the Google Pay in-app client (com.google.android.apps.nbu.paisa.inapp.client.api), a
 * billing client: no registry serves it and no Google Pay app is present here. It answers unpaid.
 * isReadyToPay gives false, and loadPaymentData hands the activity RESULT_CANCELED for the request
 * code, as when the buyer backs out of Google Pay. Only a test in this package can set paid, which
 * makes isReadyToPay true and the payment come back RESULT_OK.
 */
package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;

public class PaymentsClient {

    static boolean paid;

    PaymentsClient() {
    }

    public Task<Boolean> isReadyToPay(Activity activity, String isReadyToPayRequestJson)
            throws NoSuchAlgorithmException {
        return Tasks.forResult(paid);
    }

    /**
     * The real client starts Google Pay for a result; here the result is posted to the activity's
     * onActivityResult on the main thread.
     */
    public void loadPaymentData(final Activity activity, String paymentDataRequestJson,
            final int requestCode) throws NoSuchAlgorithmException {
        final int resultCode = paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        final Intent data = paid ? new Intent().putExtra(WalletUtils.PAYMENT_DATA, "{}") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
