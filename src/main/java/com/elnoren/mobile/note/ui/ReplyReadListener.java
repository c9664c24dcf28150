/*
 * Poller callback for the read-status request. For any result value, it marks the reply read and
 * redraws the list, but only while the fragment is still added and not detached.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.ui.ResultPoller;

class ReplyReadListener implements ResultPoller.PollResultListener {
    final ReplyMeFragment fragment;
    final ReplyMe replyMe;

    ReplyReadListener(ReplyMeFragment fragment, ReplyMe replyMe) {
        this.fragment = fragment;
        this.replyMe = replyMe;
    }

    @Override
    public void onResult(int result) {
        if (fragment.isAdded() && !fragment.isDetached()) {
            replyMe.setIsRead(1);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
