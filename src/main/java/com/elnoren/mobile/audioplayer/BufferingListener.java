/*
 * Forwards MediaPlayer buffering progress to the service's playback callbacks when any are set.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayerService service;

    BufferingListener(AudioPlayerService service) {
        this.service = service;
    }

    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (service.playbackCallbacks != null) {
            // The duration is read only once the service is prepared; before that the callback
            // gets 0, because asking an unprepared MediaPlayer for its duration is an
            // invalid-state call.
            service.playbackCallbacks.onBufferingUpdate(percent, service.prepared ? player.getDuration() : 0);
        }
    }
}
