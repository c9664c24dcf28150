/*
 * Long press on a reply row opens the adapter's popup menu on the content layout, text and cover
 * view held by the row's holder.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyLongClickListener implements View.OnLongClickListener {

    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final TopicReplyAdapter.ViewHolder holder;

    ReplyLongClickListener(TopicReplyAdapter adapter, TopicReply reply, TopicReplyAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // A null replied-to reply is passed, so the menu acts on this reply alone.
        adapter.showPopupMenu(reply, null, holder.replyContentLayout,
                holder.replyContentText, holder.coverView);
        return true;
    }
}
