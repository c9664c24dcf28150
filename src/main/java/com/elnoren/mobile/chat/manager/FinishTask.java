/*
 * Last step of release2, posted 500 ms after teardown. It marks the call finished, notifies
 * subscribers and clears the singleton, so the next getInstance builds a new manager.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ReservedHolder;

import org.greenrobot.eventbus.EventBus;

class FinishTask implements Runnable {
    final VoiceCallManager voiceCall;

    FinishTask(VoiceCallManager voiceCall) {
        this.voiceCall = voiceCall;
    }

    @Override
    public void run() {
        voiceCall.callingState = CallManager.CallingState.FINISH;
        EventBus.getDefault().post(new ReservedHolder());
        VoiceCallManager.instance = null;
    }
}
