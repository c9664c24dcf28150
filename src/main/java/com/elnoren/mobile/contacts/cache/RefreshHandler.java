/*
 * Delivers the delayed refresh message from AttentionManager's debounce to flushPendingPersons on
 * the handler's thread; other message codes are ignored.
 */
package com.elnoren.mobile.contacts.cache;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final AttentionManager owner;

    RefreshHandler(AttentionManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // refresh message posted by AttentionManager
                owner.flushPendingPersons();
                break;
        }
    }
}
