/*
 * Relays toolbar popup item taps to the adapter's handleMenuAction, pairing each tapped tag with
 * the attachment stored when this callback was built.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ToolbarPopup;

class AttachmentResultCallbackThree implements ToolbarPopup.ItemClickListener {
    final TopicView adapter;
    final Attachment attachment;
    AttachmentResultCallbackThree(TopicView adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }
    public void onItemClick(String tag) {
        adapter.handleMenuAction(tag, attachment);
    }
}
