/*
 * Ties the host player to the video surface lifecycle. Each changed holder is stored on the host,
 * the player is attached when the surface is created and detached when it is destroyed. Every
 * callback skips the player when it is null.
 */
package com.elnoren.mobile.live;

import android.view.SurfaceHolder;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    final LivePlayer host;

    PlayerSurfaceCallback(LivePlayer host) {
        this.host = host;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is stored even when there is no player, so PlayerRestartTask can attach it
        // later.
        host.surfaceHolder = holder;
        // The scaling mode is only set while the player is playing. A paused or idle player keeps
        // its current mode.
        if (host.player != null && host.player.isPlaying()) {
            host.player.setVideoScalingMode(2);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (host.player != null) {
            holder.setFormat(-2);
            host.player.setDisplay(holder);
            host.player.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (host.player != null) {
            host.player.setDisplay(null);
        }
    }
}
