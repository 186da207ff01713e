/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): no served ExoPlayer has the 2.8 API
 * the app calls (ExoPlayerFactory without a Context), and no video can be decoded or shown here.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
