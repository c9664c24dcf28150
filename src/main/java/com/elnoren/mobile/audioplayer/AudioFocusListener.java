/*
 * Lowers or restores the volume of the service's MediaPlayer as audio focus changes. Any loss of
 * focus, permanent or transient, drops both channels to 0.1 while the player is playing. Regaining
 * focus sets them back to 1.0. Playback itself is not paused or stopped here.
 */
package com.elnoren.mobile.audioplayer;

import android.media.AudioManager;

/**
 * 音频焦点监听器
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayerService service;

    AudioFocusListener(AudioPlayerService service){
        this.service =service;
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus codes not listed in the switch leave the volume unchanged.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:

                if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                    service.mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                    service.mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:

                // The volume is restored even when the player is not playing, so a later start
                // begins at full level.
                if (service.mediaPlayer != null) {
                    service.mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
        }
    }
}
