/*
 * Ignores every MediaPlayer info event and returns false, so each one is reported as not handled.
 */
package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final AudioPlayerService service;

    InfoListener(AudioPlayerService audioPlayerService) {
        service = audioPlayerService;
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }
}
