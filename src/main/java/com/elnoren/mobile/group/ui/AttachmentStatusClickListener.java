/*
 * Turns a click on a type 15 attachment's status view, as bound in MissionAdapter.bindChildCommon,
 * into an edit request on the adapter's listener, ignoring the click while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentStatusClickListener implements View.OnClickListener {
    final MissionAdapter owner;
    final Attachment attachment;

    AttachmentStatusClickListener(MissionAdapter owner, Attachment attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener!=null) {
            owner.listener.onEdit(attachment);
        }
    }
}
