/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, the API before 20.0, which still had
 * InterstitialAd): no ad service can be reached here, so nothing loads and no ad is ever shown.
 * An interstitial never loads, so isLoaded() is always false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
