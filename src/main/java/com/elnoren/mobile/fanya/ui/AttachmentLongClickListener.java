/*
 * Long-click handler for one attachment that reports the click as consumed only when the adapter
 * has a listener and that listener's canEdit returns true for it.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentLongClickListener implements View.OnLongClickListener {

    final AttachmentAdapter adapter;
    final Attachment attachment;

    AttachmentLongClickListener(AttachmentAdapter adapter,Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            return adapter.listener.canEdit(attachment);
        }
        return false;
    }
}
