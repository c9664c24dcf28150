/*
 * Long-press handler for a reply's attachment views that opens the adapter's popup menu for that
 * reply, anchored on the view holder's content layout, text and cover view.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.TopicReply;

class AttachmentReplyCallback implements AttachmentViewLayout.OnItemLongClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;
    final TopicReplyAdapter.ViewHolder itemData;

    AttachmentReplyCallback(TopicReplyAdapter owner, TopicReply reply, TopicReplyAdapter.ViewHolder itemData) {
        this.owner = owner;
        this.reply = reply;
        this.itemData = itemData;
    }

    @Override
    public boolean onItemLongClick(boolean flag, AttachmentView attachmentview) {
        owner.showPopupMenu(reply, null, itemData.replyContentLayout, itemData.replyContentText, itemData.coverView);
        // Returns false, reporting the long press as not consumed.
        return false;
    }
}
