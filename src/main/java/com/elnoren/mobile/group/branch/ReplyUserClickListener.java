/*
 * Opens the profile of a last reply's author when the view is clicked. The uid is passed as a
 * string to the adapter's listener, which must be set.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.LastReply;

class ReplyUserClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final LastReply lastReply;

    ReplyUserClickListener(TopicAdapter adapter, LastReply reply) {
        this.adapter = adapter;
        this.lastReply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.openUserProfile(lastReply.getUid() + "");
    }
}
