/*
 * Each media player info or error report from the service is logged and followed by player.play(),
 * which asks the service to pause.
 */
package com.elnoren.mobile.audioplayer;

import com.orhanobut.logger.Logger;

class PlayerErrorCallbacks implements ErrorListener {

    final AudioPlayer player;

    PlayerErrorCallbacks(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        Logger.d("onErrorWithMediaPlayer what : " + what + " extra : " + extra);
        player.play();
        return false;
    }

    @Override
    public void onError(Exception e) {
        // A null exception logs an empty message instead of throwing.
        Logger.d("onError : " + (e != null ? e.getMessage() : ""));
        player.play();
    }
}
