/*
 * On seek completion, a paused service is resumed, which also reports the position. Otherwise the
 * stored currentPosition is reported as a seek result, which restarts the progress loop.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

/**
 * 拖动完成监听器
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final AudioPlayerService service;

    SeekCompleteListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (service.isPaused()) {
            service.resume();
        } else{
            service.updatePosition(true, service.currentPosition);
        }
    }
}
