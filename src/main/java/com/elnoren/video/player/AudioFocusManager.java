/*
 * Tracks whether this player holds audio focus and requests or abandons it through AudioManager
 * for the music stream. acquireFocus and releaseFocus skip the system call when focusState already
 * matches, and change focusState only on a granted reply. Meanwhile AudioFocusListener rewrites
 * focusState and starts or stops the PlayerLifecycle as the system grants or takes focus.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {
    public final static int FOCUS_LOST = 0;
    public final static int FOCUS_TRANSIENT_LOSS = 1;
    public final static int FOCUS_GAINED = 2;
    
    /**
     * Starts as FOCUS_LOST, so the first acquireFocus sends a request.
     */
    int focusState = FOCUS_LOST;
    
    AudioManager audioManager;
    PlayerLifecycle playbackControl;

    private AudioManager.OnAudioFocusChangeListener focusListener = 
            null;
    
    public AudioFocusManager(Context context, PlayerLifecycle playerControl) {
        // Below API level 8 no AudioManager or listener is created, and focus counts as held, so
        // acquireFocus and releaseFocus make no system calls.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            focusListener = new AudioFocusListener(this);
            playbackControl = playerControl;
        } else {
            // 低于2.2的版本无法request音频焦点。
            focusState = FOCUS_GAINED;
        }
    }

    /**
     * Uses audioManager with no version check, so it may only run on API level 8 or later, where
     * audioManager was set.
     */
    public boolean requestFocus() {
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    public boolean abandonFocus() {
        return audioManager.abandonAudioFocus(focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void releaseFocus() {
        // Focus is abandoned while held or transiently lost. If the system refuses, the state stays as it was.
        if (focusState != FOCUS_LOST && android.os.Build.VERSION.SDK_INT >= 8) {
            boolean result = abandonFocus();
            if (result) {
                focusState = FOCUS_LOST;
            }
        }
    }
    
    public void acquireFocus() {
        if (focusState != FOCUS_GAINED && android.os.Build.VERSION.SDK_INT >= 8) {
            boolean result = requestFocus();
            if (result) {
                focusState = FOCUS_GAINED;
            }
        }
    }
    
    int getFocusState() {
        return focusState;
    }
}
