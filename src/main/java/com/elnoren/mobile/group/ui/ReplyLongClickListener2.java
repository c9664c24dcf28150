/*
 * Long-press handler for a reply row that opens the adapter's popup menu for the reply and flags
 * the pressed view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class ReplyLongClickListener2 implements View.OnLongClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;
    final com.elnoren.mobile.group.ui.TopicReplyAdapter.ViewHolder itemData;

    ReplyLongClickListener2(TopicReplyAdapter owner, TopicReply reply, com.elnoren.mobile.group.ui.TopicReplyAdapter.ViewHolder itemData) {
        this.owner = owner;
        this.reply = reply;
        this.itemData = itemData;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.showPopupMenu(reply, null, itemData.replyContentLayout, itemData.replyContentText, itemData.coverView);
        // Leaves a true flag under tag_on_long_clicked on the view, for code that reads that tag.
        view.setTag(R.id.tag_on_long_clicked, Boolean.valueOf(true));
        // Returns true and consumes the press, unlike the attachment long-press handler, which
        // returns false.
        return true;
    }
}
