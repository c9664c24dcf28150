/*
 * Passes delayed messages to MentionManager: MSG_REFRESH runs refreshPendingContacts on the looper
 * of the thread that built the handler. Any other message code is ignored.
 */
package com.elnoren.mobile.chat.manager;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final MentionManager owner;

    RefreshHandler(MentionManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MentionManager.MSG_REFRESH) {
            owner.refreshPendingContacts();
        }
    }

}
