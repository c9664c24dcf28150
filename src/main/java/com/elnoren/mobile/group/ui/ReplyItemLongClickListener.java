/*
 * Long-press handler that shows the reply popup menu on a row's holder views, with no replied-to
 * reply.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyItemLongClickListener implements View.OnLongClickListener {

    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final TopicReplyAdapter.ViewHolder holder;

    ReplyItemLongClickListener(TopicReplyAdapter adapter, TopicReply reply, TopicReplyAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The holder's fields are read at press time, so a recycled holder supplies the views it
        // holds then.
        adapter.showPopupMenu(reply, null, holder.replyContentLayout,
                holder.replyContentText, holder.coverView);
        return true;
    }
}
