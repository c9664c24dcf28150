/*
 * Reports whether the chat SDK has a stored earlier login and registers a broadcast receiver for
 * incoming calls, using the SDK's incoming-call action as the intent filter. getInstance creates
 * the shared instance lazily on first use. registerCallReceiver can then be called with any
 * Context that should receive call broadcasts.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.content.IntentFilter;

import com.elnoren.mobile.chat.receiver.CallReceiver;
import com.hyphenate.chat.EMClient;

public class CallManager2 {

    private static CallManager2 instance = null;

    public boolean initialized;
    public boolean inCall;

    /**
     * Assigning instance here means that building any CallManager2, including a subclass, replaces
     * the shared instance that getInstance returns.
     */
    protected CallManager2() {
        instance = this;
    }

    public static CallManager2 getInstance() {
        if (instance == null) {
            // the constructor stores itself as the instance
            new CallManager2();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void registerCallReceiver(Context context) {
        String action = EMClient.getInstance().callManager().getIncomingCallBroadcastAction();
        IntentFilter intentFilter = new IntentFilter(action);
        context.registerReceiver(new CallReceiver(), intentFilter);
    }

}
