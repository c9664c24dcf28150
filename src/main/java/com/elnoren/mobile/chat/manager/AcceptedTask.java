/*
 * Runs on the call manager's handler once the call is accepted. It stops the ringtone, restarts
 * the per-second duration timer and keeps the earpiece route unless the user switched the speaker
 * on. It then marks the call in progress and notifies subscribers.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ReservedHolder;

import org.greenrobot.eventbus.EventBus;

class AcceptedTask implements Runnable {
    final CallStateListener listener;

    AcceptedTask(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.voiceCall.stopRingtone();
        listener.voiceCall.startDurationTimer();
        if (!listener.voiceCall.speakerOn) {
            listener.voiceCall.disableSpeaker();
        }

        listener.voiceCall.callingState = CallManager.CallingState.IN_CALL;
        EventBus.getDefault().post(new ReservedHolder());
    }
}
