/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, the API before 20.0, which still had
 * InterstitialAd): no ad service can be reached here, so nothing loads and no ad is ever shown.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
