/*
 * Runs a UPI payment through Google Pay and reports the outcome to CFPaymentService. onCreate
 * copies the launching intent's string extras into PreferenceStore and picks the order and
 * verification endpoints by stage. Unless a payment is already marked in progress, it asks Google
 * Pay whether it can pay. If it can, createOrder posts the stored order fields, saves the reply's
 * transaction id, token and gpay request, and passes that request to the PaymentsClient.
 * onActivityResult takes the Google Pay outcome and verifies the payment with the backend, reports
 * a cancellation or maps an error code, and every path ends in finishWithResponse, which clears
 * the stored values and hands over a txStatus map.
 */
package com.dorlera.cashfreesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlera.cashfreesdk.util.PreferenceStore;
import com.dorlera.cashfreesdk.util.ToastUtil;
import com.google.android.apps.nbu.paisa.inapp.client.api.PaymentsClient;
import com.google.android.apps.nbu.paisa.inapp.client.api.Wallet;
import com.google.android.apps.nbu.paisa.inapp.client.api.WalletUtils;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayActivity extends AppCompatActivity {

    /**
     * Package-private so PaymentVerificationListener logs under the same tag.
     */
    static final String TAG = GooglePayActivity.class.getCanonicalName();
    /**
     * Holds whichever dialog was made last, the order dialog or the confirmation dialog;
     * PaymentVerificationListener dismisses it when verification ends, so both classes rely on
     * this field pointing at the dialog being shown.
     */
    ProgressDialog progressDialog;
    /**
     * Set in onCreate before checkReadiness runs, and used both for the readiness check and to
     * launch the payment sheet.
     */
    private PaymentsClient paymentsClient;
    /**
     * Order-creation URL chosen by stage in onCreate and used once Google Pay reports that it is
     * ready.
     */
    private String endpointUrl;
    /**
     * True from the first verifyPayment call until the confirmation dialog is dismissed, so
     * retried verifications reuse the dialog already on screen instead of stacking new ones.
     */
    private boolean confirmInProgress;
    /**
     * The one request queue of this payment, made by the first request and stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Reads every verification reply of this payment, so its retry count spans the retries.
     */
    private PaymentVerificationListener verificationListener;

    private void handleErrorCode(int errorCode) {
        // Maps a Google Pay error code to a failure message.
        String errorString;
        switch (errorCode) {
            case CommonStatusCodes.DEVELOPER_ERROR:
                Log.d(TAG, "DEVELOPER_ERROR");
                errorString = "Developer error.";
                break;
            case CommonStatusCodes.INTERNAL_ERROR:
                Log.d(TAG, "INTERNAL_ERROR");
                errorString = "GPay Internal error. Unable to process payment.";
                break;
            case 412:
                Log.d(TAG, "ERROR_CODE_UNSUPPORTED_API_VERSION");
                errorString = "Unsupported API version.";
                break;
            case 405:
                Log.d(TAG, "ERROR_CODE_MERCHANT_ACCOUNT_ERROR");
                errorString = "Merchant account error.";
                break;
            case 409:
                Log.d(TAG, "ERROR_CODE_BUYER_ACCOUNT_ERROR");
                errorString = "Buyer account error.";
                break;
            default:
                Log.d(TAG, "UNKNOWN_ERROR Status code : " + errorCode);
                errorString = "Unable to process payment.";
        }
        // Reported without a toast, and like every failure it ends the flow through
        // finishWithResponse.
        notifyFailure(errorString, false);
    }

    /**
     * Posts the order as a form body built from the values onCreate stored. A reply with status OK
     * has its transactionId, jwtToken and gpay fields saved, and the gpay string launches Google
     * Pay with request code 0, the only code onActivityResult handles. Any other status fails with
     * the server's message, and unparsable JSON, a missing field or a throwing launch fails with a
     * generic message; each failure here shows a toast.
     */
    private void createOrder(String requestUrl) {
        progressDialog = new ProgressDialog(this);
        Log.d(TAG, "Order creation request");
        progressDialog.setTitle("Initiating Payment");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Order Create Resp: " + response.trim());
                        progressDialog.dismiss();
                        try {
                            String resp = response.trim();
                            JSONObject json = new JSONObject(resp);
                            // A reply without a status field throws JSONException and so falls
                            // through to the generic failure below.
                            if (json.get("status").equals("OK")) {
                                Log.d(TAG, "Order created successfully");
                                PreferenceStore.writeString(getApplicationContext(), "transactionId", json.getString("transactionId"));
                                PreferenceStore.writeString(getApplicationContext(), "token", json.getString("jwtToken"));
                                String gpay = json.getString("gpay");
                                PreferenceStore.writeString(getApplicationContext(), "gpay", gpay);
                                // Set before Google Pay opens, so that if this activity is
                                // recreated meanwhile, onCreate skips the readiness check and does
                                // not create a second order; onActivityResult clears it again.
                                PreferenceStore.writeBoolean(getApplicationContext(), "PAYMENT_IN_PROGRESS", true);
                                paymentsClient.loadPaymentData(GooglePayActivity.this, gpay, 0);
                            } else {
                                Log.d(TAG, "Order creation failed");
                                notifyFailure(json.getString("message"), true);
                            }
                            // Skips the generic failure below, which is reached only when parsing
                            // or the launch threw.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        notifyFailure("Unable to process this request", true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "Volley error during Order creation");
                notifyFailure("Unable to create order.", true);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.d(TAG, "Order Creation Params : ");
                params.put("paymentMode", PreferenceStore.readString(getApplicationContext(), "paymentMode"));
                Log.d("paymentMode", PreferenceStore.readString(getApplicationContext(), "paymentMode"));
                params.put("orderId", PreferenceStore.readString(getApplicationContext(), "orderId"));
                Log.d("orderId", PreferenceStore.readString(getApplicationContext(), "orderId"));
                params.put("orderCurrency", PreferenceStore.readString(getApplicationContext(), "orderCurrency"));
                Log.d("orderCurrency", PreferenceStore.readString(getApplicationContext(), "orderCurrency"));
                params.put("source", PreferenceStore.readString(getApplicationContext(), "source"));
                Log.d("source", PreferenceStore.readString(getApplicationContext(), "source"));
                params.put("paymentModes", PreferenceStore.readString(getApplicationContext(), "paymentModes"));
                Log.d("paymentModes", PreferenceStore.readString(getApplicationContext(), "paymentModes"));
                params.put("orderNote", PreferenceStore.readString(getApplicationContext(), "orderNote"));
                Log.d("orderNote", PreferenceStore.readString(getApplicationContext(), "orderNote"));
                params.put("appId", PreferenceStore.readString(getApplicationContext(), "appId"));
                Log.d("appId", PreferenceStore.readString(getApplicationContext(), "appId"));

                params.put("tokenData", PreferenceStore.readString(getApplicationContext(), "tokenData"));
                // tokenData is sent but its value is kept out of the log.
                Log.d("tokenData", "<redacted>");
                params.put("customerName", PreferenceStore.readString(getApplicationContext(), "customerName"));
                Log.d("customerName", PreferenceStore.readString(getApplicationContext(), "customerName"));
                params.put("customerEmail", PreferenceStore.readString(getApplicationContext(), "customerEmail"));
                Log.d("customerEmail", PreferenceStore.readString(getApplicationContext(), "customerEmail"));
                params.put("customerPhone", PreferenceStore.readString(getApplicationContext(), "customerPhone"));
                Log.d("customerPhone", PreferenceStore.readString(getApplicationContext(), "customerPhone"));
                params.put("orderAmount", PreferenceStore.readString(getApplicationContext(), "orderAmount"));
                Log.d("orderAmount", PreferenceStore.readString(getApplicationContext(), "orderAmount"));
                return params;
            }
        };
        // Dropping any cached entry and turning caching off makes each POST reach the server.
        queue.getCache().remove(requestUrl);
        stringRequest.setShouldCache(false);
        // A 20000 ms timeout with zero retries, so a slow server goes straight to onErrorResponse
        // and Volley never resends the order.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Builds a map with txStatus FAILED and txMsg set to the message; showToast adds a fixed
     * "Payment failed." toast whatever the message is. PaymentVerificationListener calls this as
     * well.
     */
    final void notifyFailure(String message, boolean showToast) {

        Map<String, String> response = new HashMap<>();
        response.put("txMsg", message);
        response.put("txStatus", "FAILED");
        Log.d(TAG, "failureResponse = " + message);
        if (showToast) {
            ToastUtil.showToast(this, "Payment failed.");
        }
        finishWithResponse(response);
    }

    /**
     * Clears the stored values first, including the token, transaction id and PAYMENT_IN_PROGRESS
     * flag, then hands the map to CFPaymentService; code that reads PreferenceStore after this
     * call no longer sees them.
     */
    void finishWithResponse(Map<String, String> response) {
        PreferenceStore.clearAll(getApplicationContext());
        CFPaymentService.getCFPaymentServiceInstance().onCFResponseReceived(this, response);
    }

    private void notifyCancelled() {
        // The message is only logged; the reported map carries nothing but the CANCELLED status.
        String message = "Unable to process payment.";
        Log.d(TAG, "message = " + message);
        Map<String, String> response = new HashMap<>();
        response.put("txStatus", "CANCELLED");
        finishWithResponse(response);
    }

    /**
     * Also re-run by VerificationRetryTask with the same URL. Every call uses the activity's one
     * queue and one PaymentVerificationListener, and a dialog is created only when none is in
     * progress.
     */
    final void verifyPayment(String verificationUrl) {
        if (!confirmInProgress) {
            // The dialog's dismiss listener below resets confirmInProgress, so the next call after
            // a dismissal builds a fresh dialog.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Confirming Payment");
            progressDialog.setMessage("Please wait while we confirm you payment...");
            confirmInProgress = true;
            progressDialog.setCancelable(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmInProgress = false;
                }
            });
            progressDialog.show();
        }
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // Made only on the first call, so a later call with a different URL still answers through
        // the first listener and retries with that listener's URL.
        if (verificationListener == null) {
            verificationListener = new PaymentVerificationListener(this, verificationUrl);
        }
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                verificationUrl, verificationListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed here because notifyFailure does not dismiss it.
                progressDialog.dismiss();
                notifyFailure("Volley request error" + error.getMessage(), false);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Log.d(TAG, "Verify Request Header : ");
                String jwt = "Bearer ".concat(PreferenceStore.readString(getApplicationContext(), "token"));
                Map<String, String> tempHeader = super.getHeaders();
                Map<String, String> headers = new HashMap<>();
                tempHeader.remove("Authorization");
                headers.put("Authorization", jwt);
                Log.d(TAG, "Authorization header set");
                headers.putAll(tempHeader);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Log.d(TAG, "Payment verification params");
                Map<String, String> params = new HashMap<String, String>();
                String orderId = PreferenceStore.readString(getApplicationContext(), "orderId");
                String appId = PreferenceStore.readString(getApplicationContext(), "appId");
                String transactionId = PreferenceStore.readString(getApplicationContext(), "transactionId");
                params.put("orderId", orderId);
                Log.d(TAG, "orderId" + orderId);
                params.put("appId", appId);
                Log.d(TAG, "appId" + appId);
                params.put("transactionId", transactionId);
                Log.d(TAG, "transactionId" + transactionId);
                return params;
            }
        };
        // As with order creation, caching is off and Volley does not retry; repeated polling comes
        // only from PaymentVerificationListener.
        queue.getCache().remove(verificationUrl);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Asks Google Pay, with API version 2.0 and UPI as the only allowed method, whether this
     * device can pay. Only a true result moves on to createOrder; false, or a task failure
     * rethrown by getResult, ends in a failure without a toast. An exception thrown while building
     * or sending the request fails with that exception's message.
     */
    private void checkReadiness() {
        JSONObject isReadyToPayJson = new JSONObject();
        String errorMsg;
        try {
            isReadyToPayJson.put("apiVersion", 2);
            isReadyToPayJson.put("apiVersionMinor", 0);
            JSONArray allowedPaymentMethods = new JSONArray();

            // Build supported payment methods definition
            JSONObject upiPaymentMethod = new JSONObject();
            upiPaymentMethod.put("type", "UPI");
            allowedPaymentMethods.put(upiPaymentMethod);
            isReadyToPayJson.put("allowedPaymentMethods", allowedPaymentMethods);

            paymentsClient.isReadyToPay(this, isReadyToPayJson.toString())
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            try {
                                // getResult rethrows a task failure of type RuntimeException,
                                // which the catch below turns into a failure report.
                                boolean isReadyToPay = task.getResult(RuntimeException.class);
                                if (isReadyToPay) {
                                    // Google Pay is usable: create the order.
                                    createOrder(endpointUrl);
                                } else {
                                    notifyFailure("Either you don't have gpay app or it has not been configure with your bank", false);
                                }
                            } catch (RuntimeException e) {
                                notifyFailure("Unknown Error Occurred.", false);
                            }
                        }
                    });


            // The answer arrives later in the listener above, so the synchronous path must not
            // report anything.
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        }
        notifyFailure(errorMsg, false);
    }

    /**
     * Any stage other than "PROD" uses the test verification endpoint; for example both "TEST" and
     * any other string end up on endpoint_upi_verify_test.
     */
    private void startVerification() {
        Log.d(TAG, "verifying Payment ....");
        int idEndpoint = R.string.endpoint_upi_verify_prod;
        if (CFPaymentService.getStage(this).equals("PROD")) {
            idEndpoint = R.string.endpoint_upi_verify_prod;
        } else {
            CFPaymentService.getStage(this).equals("TEST");
            idEndpoint = R.string.endpoint_upi_verify_test;
        }
        verifyPayment(getText(idEndpoint).toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, before the request code is checked, so a recreated activity
        // will check readiness again.
        PreferenceStore.writeBoolean(getApplicationContext(), "PAYMENT_IN_PROGRESS", false);
        switch (requestCode) {
            case 0:
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        Log.d(TAG, "Payment RESULT_OK");
                        // The payment data is only logged; verification relies on the stored
                        // transaction id instead.
                        String paymentData = WalletUtils.getPaymentDataFromIntent(data);
                        Log.d(TAG, "Payment Data " + paymentData);

                        startVerification();
                        break;

                    case Activity.RESULT_CANCELED:
                        Log.d(TAG, "RESULT_CANCELED");
                        notifyCancelled();
                        break;

                    case Activity.RESULT_FIRST_USER:
                        // A missing errorCode extra defaults to INTERNAL_ERROR, which maps to the GPay
                        // internal error message.
                        int errorCode = data.getIntExtra("errorCode", CommonStatusCodes.INTERNAL_ERROR);
                        Log.d(TAG, "RESULT_FIRST_USER");
                        handleErrorCode(errorCode);
                        break;
                }
                break;
            default:
                // Do nothing.
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cfupipayment);
        // The action bar may be absent, so a failure to show the Up button is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                Log.d(TAG, "Action bar not available");
            }
        }


        // An orientation value of 0 locks portrait; any other value locks landscape.
        if (CFPaymentService.getCFPaymentServiceInstance().getOrientation(this) == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Bundle extras = getIntent().getExtras();
        Log.d(TAG, "Getting values from extras bundle");
        // Only string extras are copied, since getString returns null for other value types; each
        // copied key overwrites any value stored earlier under the same name.
        if (null != extras) {
            if (!extras.isEmpty()) {
                for (String key : extras.keySet()) {
                    if (extras.getString(key) != null) {
                        Log.d(TAG, key + " : " + (key.equals("tokenData") ? "<redacted>" : extras.getString(key)));
                        PreferenceStore.writeString(getApplicationContext(), key, extras.getString(key));
                    }
                }
            }
        }


        // Same stage rule as startVerification: anything other than "PROD" selects the test order
        // endpoint.
        int idEndpoint = R.string.endpoint_upi_prod;
        if (CFPaymentService.getStage(this).equals("PROD")) {
            idEndpoint = R.string.endpoint_upi_prod;
        } else {
            CFPaymentService.getStage(this).equals("TEST");
            idEndpoint = R.string.endpoint_upi_test;
        }

        endpointUrl = getText(idEndpoint).toString();
        paymentsClient = Wallet.getPaymentsClient();

        boolean paymentInProgress = PreferenceStore.readBoolean(getApplicationContext(), "PAYMENT_IN_PROGRESS");
        // When the flag is still set, Google Pay was already launched for this payment, so the
        // activity only waits for onActivityResult.
        if (!paymentInProgress) {
            checkReadiness();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue so that requests still waiting are not processed after the
        // activity is gone.
        if (queue != null) {
            queue.stop();
        }
    }

}
