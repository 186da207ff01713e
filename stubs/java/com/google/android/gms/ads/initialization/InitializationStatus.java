/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, the API before 20.0, which still had
 * InterstitialAd): no ad service can be reached here, so nothing loads and no ad is ever shown.
 * Only named in the listener's signature.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
