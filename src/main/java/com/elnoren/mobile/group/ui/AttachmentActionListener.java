/*
 * Handles a long press on an attachment view by asking the topic adapter to show the attachment
 * menu for that view and its attachment, then returns false.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;

class AttachmentActionListener implements AttachmentViewLayout.OnItemLongClickListener {
    final TopicView adapter;
    AttachmentActionListener(TopicView adapter) {
        this.adapter = adapter;
    }
    @Override
    public boolean onItemLongClick(boolean flag, AttachmentView view) {
        adapter.showAttachmentMenu(view, view.getAttachment());
        return false;
    }
}
