/*
 * Reports a tap on the user of a topic's last reply to the adapter's operation listener as a user
 * click with the reply's uid. The tap is ignored when no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.LastReply;

// 点击回复用户
class ReplyUserClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final LastReply reply;

    ReplyUserClickListener(TopicListAdapter adapter, LastReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onUserClick(reply.getUid());
        }
    }
}
