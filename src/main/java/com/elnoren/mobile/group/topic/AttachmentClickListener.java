/*
 * Opens the reply's context menu when an attachment inside that reply reports a long press. The
 * adapter gets the reply, no second reply, and the holder's content layout, content text and cover
 * view.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.TopicReply;

class AttachmentClickListener implements AttachmentViewLayout.OnItemLongClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final TopicReplyAdapter.ViewHolder holder;

    AttachmentClickListener(TopicReplyAdapter adapter, TopicReply reply, TopicReplyAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    /**
     * The menu is shown whatever isLongClick holds and whichever attachmentView was pressed.
     */
    @Override
    public boolean onItemLongClick(boolean isLongClick, AttachmentView attachmentView) {
        adapter.showReplyMenu(reply, null, holder.replyContentLayout,
                holder.replyContentText, holder.coverView);
        // Reports false after showing the menu, whereas the plain long-click listener for the same
        // reply returns true.
        return false;
    }
}
