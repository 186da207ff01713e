/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): no served ExoPlayer has the 2.8 API
 * the app calls (ExoPlayerFactory without a Context), and no video can be decoded or shown here.
 * Only named in the listener's signatures.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
