/*
 * Ends the call after the SDK reports a lost or unstable network. It records an offline state and
 * a tip message, then asks the SDK to end the call and only logs the case of no active call. It
 * releases local resources in every case.
 */
package com.elnoren.mobile.chat.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;

class NetworkErrorTask implements Runnable {
    final CallStateListener listener;

    NetworkErrorTask(CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.voiceCall.callingState = CallManager.CallingState.OFFLINE;
        this.listener.voiceCall.receiveTipMessage("网络状态不佳，通话已中断");

        try {
            EMClient.getInstance().callManager().endCall();
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
        }

        this.listener.voiceCall.release2();
    }
}
