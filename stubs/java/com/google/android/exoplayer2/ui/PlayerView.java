/*
 * Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2): no served ExoPlayer has the 2.8 API
 * the app calls (ExoPlayerFactory without a Context), and no video can be decoded or shown here.
 * A plain FrameLayout that holds the player it is given and draws nothing.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
