/*
 * Turns a click on an attachment's view into an edit request for that attachment on the adapter's
 * listener, and does nothing while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentEditClickListener implements View.OnClickListener {
    final MissionAdapter owner;
    final Attachment attachment;

    AttachmentEditClickListener(MissionAdapter owner, Attachment attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener!=null) {
            owner.listener.onEdit(attachment);
        }
    }
}
