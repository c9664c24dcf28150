/*
 * Carries one attachment, fixed at construction, and forwards each tapped toolbar popup item's tag
 * with it to the adapter's handleMenuAction.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ToolbarPopup;

class AttachmentResultCallback implements ToolbarPopup.ItemClickListener {
    final TopicView adapter;
    final Attachment attachment;
    AttachmentResultCallback(TopicView adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }
    public void onItemClick(String tag) {
        adapter.handleMenuAction(tag, attachment);
    }
}
