/*
 * Dialog click handler that asks MissionFragment to remove the attachment captured at
 * construction, whatever button index the dialog reports.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class AttachmentRemoveListener3 implements DialogInterface.OnClickListener {
    final MissionFragment panel;
    final Attachment attachment;
    AttachmentRemoveListener3(MissionFragment panel, Attachment attachment) {
        this.panel = panel;
        this.attachment = attachment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        panel.removeAttachment(attachment);
    }
}
