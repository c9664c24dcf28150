/*
 * Forwards a click on an attachment row's delete control to the adapter's listener as a delete
 * request. The request carries the group position, child position and attachment that were fixed
 * when this handler was built.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentChildClickListener implements View.OnClickListener {

    final AttachmentAdapter adapter;
    final int groupPosition;
    final int childPosition;
    final Attachment attachment;

    AttachmentChildClickListener(AttachmentAdapter adapter, int groupPosition, int childPosition, Attachment attachment) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after the row was bound still gets
        // the click; with none set, the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(groupPosition, childPosition, attachment);
        }
    }
}
