/*
 * Click handler that reports a clone request to the adapter's listener for the attachment at the
 * captured group and child positions.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentPositionClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final Attachment attachment;

    AttachmentPositionClickListener(AttachmentAdapter adapter, int groupPosition, int childPosition, Attachment attachment) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The positions passed on are the values fixed at construction; they are not looked up
        // again when the click happens.
        adapter.listener.onCloneClick(groupPosition, childPosition, attachment);
    }
}
