/*
 * Timer task that startDurationTimer schedules every second. It posts a CallTimeEvent with the
 * milliseconds since startTime, for example about 5000 five seconds in, from the Timer's own
 * thread.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.CallTimeEvent;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

class DurationTickTask extends TimerTask {
    final VoiceCallManager voiceCall;

    DurationTickTask(VoiceCallManager voiceCall) {
        this.voiceCall = voiceCall;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new CallTimeEvent(System.currentTimeMillis() - voiceCall.startTime));
    }
}
