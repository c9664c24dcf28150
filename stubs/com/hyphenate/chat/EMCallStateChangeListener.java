// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the callback of a voice
// call's state.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, NETWORK_DISCONNECTED, NETWORK_UNSTABLE
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_UNAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE
    }

    void onCallStateChanged(CallState callState, CallError error);
}
