/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, the API before 20.0, which still had
 * InterstitialAd): no ad service can be reached here, so nothing loads and no ad is ever shown.
 * A plain FrameLayout that stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
