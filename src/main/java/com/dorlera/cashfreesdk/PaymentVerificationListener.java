/*
 * Handles every payment verification reply. A reply whose txStatus is neither SUCCESS nor FAILURE
 * schedules another verifyPayment call 2.5 seconds later through VerificationRetryTask, up to five
 * times. A final status, or a pending one after five retries, has every field copied into a string
 * map, and then the activity's dialog is dismissed and the activity finishes with that map.
 */
package com.dorlera.cashfreesdk;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentVerificationListener implements Response.Listener<String> {

    final GooglePayActivity activity;
    final String url;
    private Map<String, String> responseData;

    int retryCount;

    PaymentVerificationListener(GooglePayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        this.retryCount = 0;
        this.responseData = new HashMap<String, String>();
    }

    @Override
    public void onResponse(String response) {
        Log.d(GooglePayActivity.TAG, "On Response payment verification" + response);
        try {
            JSONObject responseJson = new JSONObject(response);
            // Example: pending replies at retryCount 0 through 4 schedule retries 1 through 5; the
            // sixth pending reply, at count 5, goes to the else branch and finishes with the
            // pending status. A missing txStatus throws JSONException.
            if (!responseJson.get("txStatus").equals("SUCCESS") && !responseJson.get("txStatus").equals("FAILURE") && retryCount < 5) {
                retryCount++;
                Log.d(GooglePayActivity.TAG, "paymentVerification retryCount : " + retryCount);
                new Handler().postDelayed(new VerificationRetryTask(this), 2500);
            } else {

                Iterator<String> iterator = responseJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null) {
                        // Values are stored as their string form, so a number 100 becomes "100".
                        responseData.put(key, responseJson.get(key) == null ? "" : responseJson.get(key).toString());
                    }
                }
                this.activity.progressDialog.dismiss();
                this.activity.finishWithResponse(responseData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(GooglePayActivity.TAG, "onResponse(): Error in verification response JSON");
            this.activity.notifyFailure("Error in payment verification", false);
        }
    }
}
