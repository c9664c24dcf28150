/*
 * Turns system audio-focus changes into focusState updates and start or stop calls on the
 * AudioFocusManager's playbackControl. Only a full gain restarts playback; each of the three kinds
 * of loss stops it.
 */
package com.elnoren.video.player;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager manager;

    AudioFocusListener(AudioFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // playbackControl stays null when the manager was built below API level 8 or given null,
        // and focus changes are then ignored.
        if (manager.playbackControl == null)
            return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                manager.focusState = AudioFocusManager.FOCUS_GAINED;
                manager.playbackControl.onStart();
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS: {
                manager.focusState = AudioFocusManager.FOCUS_LOST;
                manager.playbackControl.onStop();
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                manager.focusState = AudioFocusManager.FOCUS_LOST;
                manager.playbackControl.onStop();
                break;
            }
            // A duckable loss is recorded as FOCUS_TRANSIENT_LOSS, unlike the other losses, so a
            // later releaseFocus still abandons focus; playback stops all the same.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                manager.focusState = AudioFocusManager.FOCUS_TRANSIENT_LOSS;
                manager.playbackControl.onStop();
                break;
            }
        }
    }

}
