/*
 * Last, UI-thread step of sharing. It updates the row icon at the tapped position and records the
 * saved file through downloadAttachment under the mail's message id. It then closes the loading
 * dialog and shares the file.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.FileShareUtils;

class ShareFileUiRunnable implements Runnable {
    final AttachmentShareRunnable parent;
    final String filePath;

    ShareFileUiRunnable(AttachmentShareRunnable parent, String filePath) {
        this.parent = parent;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        parent.parent.menuListener.activity.updateAttachmentIcon(parent.parent.menuListener.position, filePath);
        parent.parent.menuListener.activity.downloadAttachment(parent.email.getMessageId(),
                parent.parent.menuListener.activity.createAttachment(parent.parent.menuListener.attachment.getFileName(), filePath));
        parent.parent.menuListener.activity.dismissLoadingDialog();
        FileShareUtils.shareFile(parent.parent.menuListener.activity, filePath);
    }
}
