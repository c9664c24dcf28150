/*
 * Turns SDK call-state changes into the manager's callingState. Connecting and connected are set
 * at once inside the callback and announced by posting a ReservedHolder on EventBus. Accepted,
 * disconnected and network-problem states are handed to the manager's handler as AcceptedTask,
 * DisconnectTask or NetworkErrorTask, and those tasks do the real work.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ReservedHolder;
import com.hyphenate.chat.EMCallStateChangeListener;

import org.greenrobot.eventbus.EventBus;

class CallStateListener implements EMCallStateChangeListener {
    final VoiceCallManager voiceCall;

    CallStateListener(VoiceCallManager voiceCall) {
        this.voiceCall = voiceCall;
    }

    @Override
    public void onCallStateChanged(CallState callState, CallError error) {
        switch (callState) {
            case CONNECTING:
                //主叫方已发送出通话请求
                voiceCall.callingState = CallManager.CallingState.CONNECTING;
                EventBus.getDefault().post(new ReservedHolder());
                break;
            case CONNECTED:
                //对方已进入应用（Offer消息已到达）
                voiceCall.callingState = CallManager.CallingState.CONNECTED;
                EventBus.getDefault().post(new ReservedHolder());
                break;
            case ACCEPTED:
                //通话已接通
                voiceCall.handler.removeCallbacks(voiceCall.timeoutTask);
                voiceCall.handler.post(new AcceptedTask(this));
                break;
            case DISCONNECTED:
                //通话已中断
                if (voiceCall.ended) {
                    break;
                }

                voiceCall.handler.post(new DisconnectTask(this, error));
                break;
            case NETWORK_DISCONNECTED:
            case NETWORK_UNSTABLE:
                //网络中断/不稳定
                voiceCall.handler.post(new NetworkErrorTask(this));
        }

    }
}
