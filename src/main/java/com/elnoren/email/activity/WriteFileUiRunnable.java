/*
 * Last, UI-thread step of writing with an attachment. It updates the row icon at the tapped
 * position and records the saved file through downloadAttachment under the mail's message id. It
 * then closes the loading dialog and opens the editor with that file.
 */
package com.elnoren.email.activity;

class WriteFileUiRunnable implements Runnable {
    final AttachmentWriteRunnable parent;
    final String filePath;

    WriteFileUiRunnable(AttachmentWriteRunnable parent, String filePath) {
        this.parent = parent;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        parent.parent.menuListener.activity.updateAttachmentIcon(parent.parent.menuListener.position, filePath);
        parent.parent.menuListener.activity.downloadAttachment(parent.email.getMessageId(),
                parent.parent.menuListener.activity.createAttachment(parent.parent.menuListener.attachment.getFileName(), filePath));
        parent.parent.menuListener.activity.dismissLoadingDialog();
        parent.parent.menuListener.activity.openEditWithPath(filePath);
    }
}
