/*
 * Handler that turns each MSG_REFRESH message into a loadConversations call on its fragment,
 * ignoring all other message codes.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
    final ForwardSelectFragment owner;

    RefreshHandler2(ForwardSelectFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ForwardSelectFragment.MSG_REFRESH) owner.loadConversations();
    }
}
