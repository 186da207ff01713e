/*
 * Stand-in for the Google Pay in-app client (com.google.android.apps.nbu.paisa.inapp.client.api), a
 * billing client: no registry serves it and no Google Pay app is present here. It answers unpaid.
 */
package com.google.android.apps.nbu.paisa.inapp.client.api;

import android.content.Intent;

public class WalletUtils {

    static final String PAYMENT_DATA = "paymentData";

    private WalletUtils() {
    }

    public static String getPaymentDataFromIntent(Intent data) {
        return data.getStringExtra(PAYMENT_DATA);
    }
}
