/*
 * Click handler for one attachment row: it passes the bound Attachment to the adapter's listener,
 * which it reads at click time, and it does nothing while that listener is null.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;

class AttachmentClickListener3 implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final Attachment attachment;

    AttachmentClickListener3(AttachmentAdapter adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(this.attachment);
        }

    }
}
