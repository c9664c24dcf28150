/*
 * Passes a delete request for one attachment to the adapter's listener, with the group and child
 * positions captured when the row was bound.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class DeleteClickListener4 implements View.OnClickListener {
    final MissionAdapter owner;
    final int position;
    final int childPosition;
    final Attachment attachment;

    /**
     * A new instance is built on every bind, so these positions always describe the row currently
     * shown.
     */
    DeleteClickListener4(MissionAdapter owner, int position, int childPosition, Attachment attachment) {
        this.owner = owner;
        this.position = position;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be set before this view can be clicked.
        owner.listener.onDelete(position,childPosition, attachment);
    }
}
