/*
 * Holds the state of a call session (context, peer names, ringtone, audio manager, Hyphenate
 * call-state listener and a CallingState value) and the audio helpers that act on it.
 * initAudioManager must run before release or enableSpeaker, because both use audioManager without
 * a null check; disableSpeaker checks for null itself. release stops a playing ringtone, resets
 * the audio mode and microphone, and unregisters the listener from the Hyphenate call manager.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;

public class CallManager {


    protected Context context;
    protected String conversationId;
    protected boolean calling = false;
    protected Ringtone ringtone;
    protected int callDirection = 0;
    protected CallingState callingState = CallingState.NORMAL;
    protected AudioManager audioManager;
    protected EMCallStateChangeListener callStateListener;
    protected String localUser;
    protected String remoteUser;
    /**
     * Call progress states. The manager starts in NORMAL, and getCallingState reports whatever
     * value callingState holds.
     */
    public enum CallingState{

        CANCED,
        NORMAL,
        REFUESD,
        BEREFUESD,
        UNANSWERED,
        OFFLINE,
        NORESPONSE,
        BUSY,
        CONNECTING,
        CONNECTED,
        IN_CALL,
        FINISH,
        DISCONNNECTED,
        ERROR;

    }

    protected CallManager(Context context) {
        this.context = context;
    }

    public void initAudioManager() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    protected void release() {
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();
        // Puts the device back in MODE_NORMAL and unmutes the microphone, so audio settings do not
        // carry over past the call.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        if (callStateListener != null) {
            EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        }
    }

    protected void enableSpeaker() {
        try {
            if (!audioManager.isSpeakerphoneOn())
                audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void disableSpeaker() {
        try {
            if (audioManager != null && audioManager.isSpeakerphoneOn())
                audioManager.setSpeakerphoneOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onStateChanged(final int reason) {


    }


    public CallingState getCallingState() {
        return callingState;
    }

    public boolean isCalling() {
        return calling;
    }



}
