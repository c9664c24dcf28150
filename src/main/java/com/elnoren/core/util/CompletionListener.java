/*
 * When URL playback finishes, stop releases VoicePlayer's player and notifies its listener.
 */
package com.elnoren.core.util;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener  {
    @Override
    public void onCompletion(MediaPlayer mp) {
        VoicePlayer.stop();
    }
}
