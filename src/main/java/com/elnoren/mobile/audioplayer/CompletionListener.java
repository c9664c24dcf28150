/*
 * Forwards the MediaPlayer's end-of-track event to the service's PlaybackCallbacks as onCompleted,
 * when callbacks are set. It does not change player state or cancel the progress loop.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerService service;

    CompletionListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (service.playbackCallbacks != null) {
            service.playbackCallbacks.onCompleted();
        }
    }
}
