/*
 * When local-file playback ends, releases VoicePlayer's player and notifies its listener.
 */
package com.elnoren.core.util;

import android.media.MediaPlayer;

final class FileCompletionListener implements MediaPlayer.OnCompletionListener  {
    @Override
    public void onCompletion(MediaPlayer mp) {
        VoicePlayer.stop();
    }
}
