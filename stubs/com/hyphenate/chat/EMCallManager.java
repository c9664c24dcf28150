// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: voice calls. No call can be
// connected here (there is no other device and no audio link): a call made rings out as CONNECTING
// and ends as DISCONNECTED with ERROR_UNAVAILABLE, after the push provider, if set to, was told that
// the callee is offline. No call ever comes in, so answering or rejecting finds none.
package com.hyphenate.chat;

import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    public interface EMCallPushProvider {
        void onRemoteOffline(String to);
    }

    private final EMClient client;
    private final EMCallOptions callOptions = new EMCallOptions();
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private EMCallPushProvider pushProvider;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public void setPushProvider(EMCallPushProvider pushProvider) {
        this.pushProvider = pushProvider;
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        if (client.getCurrentUser() == null) {
            throw new EMServiceNotReadyException("not logged in");
        }
        notify(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        if (callOptions.isSendPushIfOffline() && pushProvider != null) {
            pushProvider.onRemoteOffline(username);
        }
        notify(EMCallStateChangeListener.CallState.DISCONNECTED, EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE);
    }

    public void answerCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    public void rejectCall() throws EMNoActiveCallException {
        throw new EMNoActiveCallException("no incoming call");
    }

    /** The calls made here have already ended, so there is nothing left to end. */
    public void endCall() throws EMNoActiveCallException {
    }

    private void notify(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
