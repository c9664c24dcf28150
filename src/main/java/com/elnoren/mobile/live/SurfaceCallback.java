/*
 * Surface lifecycle callback that keeps the player view's player attached to the current
 * SurfaceHolder. Creation attaches the display and keeps the screen on, changes record the holder
 * and reapply scaling, and destruction detaches it; every player call is skipped while no player
 * exists.
 */
package com.elnoren.mobile.live;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final LivePlayerView playerView;

    SurfaceCallback(LivePlayerView livePlayerView) {
        this.playerView = livePlayerView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is saved on every change, even without a player, so later code uses the
        // current surface.
        this.playerView.surfaceHolder = holder;
        if (this.playerView.player != null && this.playerView.player.isPlaying()) {
            // Scaling mode is reapplied only while the player is playing.
            this.playerView.player.setVideoScalingMode(2);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a player at creation, nothing is attached here and the format is left unchanged.
        if (this.playerView.player != null) {
            holder.setFormat(-2);
            this.playerView.player.setDisplay(holder);
            this.playerView.player.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.playerView.player != null) {
            // Detaching the destroyed surface stops the player from drawing to it.
            this.playerView.player.setDisplay(null);
        }
    }
}
