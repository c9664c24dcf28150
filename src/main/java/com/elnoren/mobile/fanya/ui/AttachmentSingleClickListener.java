/*
 * Click handler that hands the captured attachment to the adapter listener's transfer callback. It
 * skips the call while the adapter has no listener set.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentSingleClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final Attachment attachment;

    AttachmentSingleClickListener(AttachmentAdapter adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTransferClick(attachment);
        }
    }
}
