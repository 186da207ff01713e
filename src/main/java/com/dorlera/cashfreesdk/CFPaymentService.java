package com.dorlera.cashfreesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorlera.cashfreesdk.util.PreferenceStore;

import java.util.Map;

/**
 * Starts GooglePayActivity for a result and hands its response back to the screen that started
 * it. That screen gets the response map as String extras of the result Intent, with RESULT_OK, in
 * onActivityResult under REQ_CODE.
 */
public class CFPaymentService {

    public static final int REQ_CODE = 9919;
    private static final String STAGE = "stage";
    private static CFPaymentService instance;

    public static CFPaymentService getCFPaymentServiceInstance() {
        if (instance == null) {
            instance = new CFPaymentService();
        }
        return instance;
    }

    /**
     * Pays the order in params (appId, orderId, orderAmount, orderCurrency, orderNote and the
     * customer's name, email and phone) through Google Pay UPI. token is the order's cftoken from
     * the app's server. stage is "PROD" or "TEST".
     */
    public void upiPayment(Activity context, Map<String, String> params, String token, String stage) {
        // Kept in PreferenceStore, so it lasts while the payment runs; the payment's end clears it.
        PreferenceStore.writeString(context, STAGE, stage);
        Intent intent = new Intent(context, GooglePayActivity.class);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        intent.putExtra("tokenData", token);
        context.startActivityForResult(intent, REQ_CODE);
    }

    /**
     * "PROD" only when the payment was started with that stage, otherwise "TEST".
     */
    public static String getStage(Context context) {
        if (PreferenceStore.readString(context, STAGE).equals("PROD")) {
            return "PROD";
        }
        return "TEST";
    }

    /**
     * 0 is portrait, which is the only orientation the app pays in.
     */
    public int getOrientation(Context context) {
        return 0;
    }

    /**
     * Returns the response map to the starting screen and closes the payment screen.
     */
    public void onCFResponseReceived(Activity activity, Map<String, String> response) {
        Intent data = new Intent();
        for (Map.Entry<String, String> entry : response.entrySet()) {
            data.putExtra(entry.getKey(), entry.getValue());
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
