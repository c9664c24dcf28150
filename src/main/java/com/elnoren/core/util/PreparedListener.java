/*
 * Starts VoicePlayer's shared player when its asynchronous URL prepare completes, logging first.
 */
package com.elnoren.core.util;

import android.media.MediaPlayer;
import android.util.Log;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("RecordVoicePlayUtil", "onPrepared");
        VoicePlayer.player.start();
    }
}
