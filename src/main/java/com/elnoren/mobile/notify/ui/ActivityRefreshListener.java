/*
 * Keeps the send button of CreateNoticeActivity in step with the attachment list: each change
 * notice from the list calls refreshSendButton on the held activity.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.note.AttachmentListManager;

class ActivityRefreshListener implements AttachmentListManager.OnAttachmentChangeListener {
    final CreateNoticeActivity activity;

    ActivityRefreshListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        this.activity.refreshSendButton();
    }
}
