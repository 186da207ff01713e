/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, the API before 20.0, which still had
 * InterstitialAd): no ad service can be reached here, so nothing loads and no ad is ever shown.
 * Initialisation does nothing, and so never completes.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
