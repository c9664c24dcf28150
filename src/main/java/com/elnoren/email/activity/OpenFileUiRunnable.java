/*
 * Last, UI-thread step of opening. It updates the row icon at the tapped position with the saved
 * path and records the saved file through downloadAttachment under the mail's message id. It then
 * closes the loading dialog and opens the file.
 */
package com.elnoren.email.activity;

import com.elnoren.email.helper.FileOpenHelper;

class OpenFileUiRunnable implements Runnable {
    final AttachmentOpenRunnable parent;
    final String filePath;

    OpenFileUiRunnable(AttachmentOpenRunnable parent, String filePath) {
        this.parent = parent;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        parent.downloadCallback.menuListener.activity.updateAttachmentIcon(parent.downloadCallback.menuListener.position, filePath);
        parent.downloadCallback.menuListener.activity.downloadAttachment(parent.email.getMessageId(),
                parent.downloadCallback.menuListener.activity.createAttachment(parent.downloadCallback.menuListener.attachment.getFileName(), filePath));
        parent.downloadCallback.menuListener.activity.dismissLoadingDialog();
        FileOpenHelper.getInstance().openFile(parent.downloadCallback.menuListener.activity, filePath);
    }
}
