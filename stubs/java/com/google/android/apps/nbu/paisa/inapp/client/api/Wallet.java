/*
 * Stand-in for the Google Pay in-app client (com.google.android.apps.nbu.paisa.inapp.client.api), a
 * billing client: no registry serves it and no Google Pay app is present here. It answers unpaid.
 */
package com.google.android.apps.nbu.paisa.inapp.client.api;

public class Wallet {

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient() {
        return new PaymentsClient();
    }
}
