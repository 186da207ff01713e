/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): no served ExoPlayer has the 2.8 API
 * the app calls (ExoPlayerFactory without a Context), and no video can be decoded or shown here.
 * The source only names the media; nothing is fetched.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource();
        }
    }
}
