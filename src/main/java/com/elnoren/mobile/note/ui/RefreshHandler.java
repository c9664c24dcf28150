/*
 * Handler that refreshes the list adapter on messages whose what is 5; other messages are ignored,
 * as are messages that arrive before the adapter exists.
 */
package com.elnoren.mobile.note.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final NoteListFragment fragment;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so the
     * refresh runs on that thread.
     */
    RefreshHandler(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
