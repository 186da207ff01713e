/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): no served ExoPlayer has the 2.8 API
 * the app calls (ExoPlayerFactory without a Context), and no video can be decoded or shown here.
 * Nothing is loaded or rendered: once prepared with playWhenReady set, the player posts to the main
 * thread that the media has played to its end (STATE_ENDED), so the code that follows a video runs.
 * Pausing before that post runs, or releasing the player, cancels it.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private boolean prepared;
    private boolean ended;

    private final Runnable playToEnd = new Runnable() {
        @Override
        public void run() {
            ended = true;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);
            }
        }
    };

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        prepared = true;
        ended = false;
        playIfReady();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        playIfReady();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        ended = false;
        playIfReady();
    }

    @Override
    public void release() {
        prepared = false;
        mainHandler.removeCallbacks(playToEnd);
        listeners.clear();
    }

    private void playIfReady() {
        mainHandler.removeCallbacks(playToEnd);
        if (prepared && playWhenReady && !ended) {
            mainHandler.post(playToEnd);
        }
    }
}
