/*
 * Removal callback for one attachment row. It drops the attachment from the editor's selected list
 * and removes its view from the attachment layout, keeping the two in step. Each instance is bound
 * to one attachment and the view that shows it.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.notify.widget.AttachmentView;

class AttachmentRemoveListener2 implements AttachmentView.OptionListener {
    final ForwardToGroupEditorActivity activity;
    final Attachment attachment;
    final AttachmentView itemView;

    AttachmentRemoveListener2(ForwardToGroupEditorActivity ForwardToGroupEditorActivity, Attachment attachment, AttachmentView itemView) {
        this.activity = ForwardToGroupEditorActivity;
        this.attachment = attachment;
        this.itemView = itemView;
    }

    @Override
    public void onOption() {
        activity.selectedAttachments.remove(attachment);
        activity.attachmentLayout.removeView(itemView);
    }
}
