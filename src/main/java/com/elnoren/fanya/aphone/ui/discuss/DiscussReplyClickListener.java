/*
 * Forwards a tap on a reply row's reply button to the adapter's notifyReply, carrying the reply
 * and group position captured when that row was last bound.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.view.View;

import com.elnoren.fanya.common.model.DiscussReply;

class DiscussReplyClickListener implements View.OnClickListener {
    final DiscussReplyAdapter adapter;
    final DiscussReply reply;
    final int position;

    DiscussReplyClickListener(DiscussReplyAdapter adapter, DiscussReply reply, int position) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.notifyReply(this.reply, this.position);
    }
}
