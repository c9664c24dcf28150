/*
 * Dialog click handler that passes the position, sub-position and attachment fixed at construction
 * to MissionFragment.handleAttachmentItem. The dialog and the pressed button index are ignored, so
 * every click takes the same path.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Attachment;

class AttachmentItemListener implements DialogInterface.OnClickListener {
    final MissionFragment panel;
    final int position;
    final int subPosition;
    final Attachment attachment;
    AttachmentItemListener(MissionFragment panel, int position, int subPosition, Attachment attachment) {
        this.panel = panel;
        this.position = position;
        this.subPosition = subPosition;
        this.attachment = attachment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        panel.handleAttachmentItem(position, subPosition, attachment);
    }
}
