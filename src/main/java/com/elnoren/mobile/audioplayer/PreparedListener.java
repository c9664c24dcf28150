/*
 * Runs when the MediaPlayer finishes preparing. If the shared AudioPlayer's play state is not 1,
 * it pauses and leaves prepared unset. Otherwise it marks the service prepared, seeks to the
 * stored position and starts playback.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayerService service;

    PreparedListener(AudioPlayerService service) {
        this.service = service;
    }

    public void onPrepared(MediaPlayer player) {
        Log.d("PLAYER_DEBUG", "onPrepared");
        if (AudioPlayer.getInstance().getPlayState() != 1) {
            service.mediaPlayer.pause();
            return;
        }
        service.prepared = true;
        // Seeks only when the saved position is non-negative and differs from where the player
        // already is.
        if (service.currentPosition >= 0 && player.getCurrentPosition() != service.currentPosition) {
            service.mediaPlayer.seekTo(service.currentPosition);
        }
        service.startPlayback();
    }
}
