/*
 * Background step of sharing: it saves the stream at the tapped position of the fetched mail under
 * the attachment's base file name. It then switches to the UI thread to finish the share. An empty
 * stream list does nothing.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.ListUtils;

import java.io.File;

class AttachmentShareRunnable implements Runnable {
    final AttachmentShareCallback parent;
    final Email email;

    AttachmentShareRunnable(AttachmentShareCallback parent, Email email) {
        this.parent = parent;
        this.email = email;
    }

    @Override
    public void run() {
        if (!ListUtils.isEmpty(email.getAttachmentsInputStreamsList())) {
            // The same position indexes this stream list and the activity's attachment list.
            String filePath = FileUtils2.saveFile(baseName(parent.menuListener.attachment.getFileName()),
                    email.getAttachmentsInputStreamsList().get(parent.menuListener.position));
            parent.menuListener.activity.runOnUiThread(new ShareFileUiRunnable(this, filePath));
        }
    }

    private static String baseName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }
}
