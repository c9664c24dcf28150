/*
 * Opens the reply's context menu when the attachment area itself is long-pressed, then marks the
 * pressed view and consumes the event.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class AttachmentLongClickListener implements View.OnLongClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final TopicReplyAdapter.ViewHolder holder;

    AttachmentLongClickListener(TopicReplyAdapter adapter, TopicReply reply, TopicReplyAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyMenu(reply, null, holder.replyContentLayout,
                holder.replyContentText, holder.coverView);
        // Leaves a true flag on the pressed view under tag_on_long_clicked, for any code that
        // reads that tag after the press.
        v.setTag(R.id.tag_on_long_clicked, true);
        // Returning true consumes the long click, so Android does not also deliver an ordinary
        // click for this press.
        return true;
    }
}
