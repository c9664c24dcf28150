/*
 * Runs on the manager's handler after the SDK reports a disconnect that this side did not start.
 * It first maps specific disconnect errors to a callingState and a stored chat record. Otherwise
 * it falls back on whether the call was in progress. It then notifies subscribers and releases the
 * call, and release2 later clears the singleton through FinishTask.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ReservedHolder;
import com.hyphenate.chat.EMCallStateChangeListener;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

class DisconnectTask implements Runnable {
    final CallStateListener listener;
    final EMCallStateChangeListener.CallError error;

    DisconnectTask(CallStateListener listener, EMCallStateChangeListener.CallError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        String durationText;
        if (this.error == EMCallStateChangeListener.CallError.REJECTED) {
            this.listener.voiceCall.callingState = CallManager.CallingState.BEREFUESD;
            durationText = "对方已拒绝";
            // postStatusMessage picks an incoming or outgoing record by isCalling(), whereas the
            // transport and busy cases store a tip message from the remote user.
            this.listener.voiceCall.postStatusMessage(durationText);
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
            // A transport error leaves callingState unchanged and only stores the interruption
            // tip.
            this.listener.voiceCall.receiveTipMessage("通话已中断");
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE) {
            this.listener.voiceCall.callingState = CallManager.CallingState.OFFLINE;
            durationText = "对方不在线";
            this.listener.voiceCall.postStatusMessage(durationText);
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
            this.listener.voiceCall.callingState = CallManager.CallingState.BUSY;
            this.listener.voiceCall.receiveTipMessage("通话已中断");
        } else if (this.error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
            this.listener.voiceCall.callingState = CallManager.CallingState.NORESPONSE;
            durationText = "对方无应答";
            this.listener.voiceCall.postStatusMessage(durationText);
        } else if (this.listener.voiceCall.callingState == CallManager.CallingState.IN_CALL) {
            this.listener.voiceCall.callingState = CallManager.CallingState.DISCONNNECTED;
            // Example: 95,000 ms since startTime formats as 01:35.
            durationText = "通话时长 " + (new SimpleDateFormat("mm:ss")).
                    format(this.listener.voiceCall.getElapsedMillis());
            this.listener.voiceCall.postStatusMessage(durationText);
        } else {
            this.listener.voiceCall.callingState = CallManager.CallingState.BEREFUESD;
            this.listener.voiceCall.receiveText("对方已取消");
        }

        EventBus.getDefault().post(new ReservedHolder());
        this.listener.voiceCall.release2();
    }
}
