/*
 * Refreshes the activity's send button each time the attachment list manager reports a change, so
 * the button follows the current attachments.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.note.AttachmentListManager;

class CreateNoticeCallback implements AttachmentListManager.OnAttachmentChangeListener {

    final CreateNoticeActivity activity;

    CreateNoticeCallback(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.refreshSendButton();
    }
}
