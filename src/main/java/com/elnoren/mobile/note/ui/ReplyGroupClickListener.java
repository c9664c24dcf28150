/*
 * Click handler bound to one reply. It opens the topic list of the reply's circle, passing the
 * circle id as a string, no second value, the circle name and the adapter's context.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.branch.GroupNavigator;

class ReplyGroupClickListener implements View.OnClickListener {
    final ReplyMeAdapter adapter;
    final ReplyMe reply;

    ReplyGroupClickListener(ReplyMeAdapter adapter, ReplyMe reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        GroupNavigator.startTopicList(adapter.getContext(), "" + reply.getCircle().getcId(), null, reply.getCircle().getcName());
    }
}
