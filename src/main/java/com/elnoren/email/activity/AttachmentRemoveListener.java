/*
 * Forwards a click on an attachment row to showRenameDialog with the row's position. That dialog's
 * buttons are then handled by AttachmentActionListener.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.adapter.AttachmentAdapter;

class AttachmentRemoveListener implements AttachmentAdapter.OnItemClickListener {

    final EditEmailActivity activity;

    AttachmentRemoveListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.showRenameDialog(position);
    }
}
