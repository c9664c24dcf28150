/*
 * Logs each buffering progress update from the player VoicePlayer uses for URLs; it changes no
 * state.
 */
package com.elnoren.core.util;

import android.media.MediaPlayer;
import android.util.Log;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("RecordVoicePlayUtil", "onBufferingUpdate:" + percent);
    }
}
