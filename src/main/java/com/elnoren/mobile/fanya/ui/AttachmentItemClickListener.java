/*
 * Click handler that passes the captured attachment to the adapter listener's edit callback. It
 * does nothing while the adapter has no listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentItemClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final Attachment attachment;

    AttachmentItemClickListener(AttachmentAdapter adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time rather than captured, so it reflects whichever
        // listener is set when the click happens.
        if (adapter.listener != null) {
            adapter.listener.onItemEdit(attachment);
        }
    }
}
