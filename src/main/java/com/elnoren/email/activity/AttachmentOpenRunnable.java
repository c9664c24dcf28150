/*
 * Background step of opening: it writes the stream at the tapped position of the fetched mail to a
 * file named by the attachment's base name. It then switches to the UI thread to show and open
 * that file. An empty stream list does nothing.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.FileUtils2;

import java.io.File;

class AttachmentOpenRunnable implements Runnable {
    final AttachmentOpenCallback downloadCallback;
    final Email email;

    AttachmentOpenRunnable(AttachmentOpenCallback downloadCallback, Email email) {
        this.downloadCallback = downloadCallback;
        this.email = email;
    }

    @Override
    public void run() {
        if (!com.elnoren.email.utils.ListUtils.isEmpty(email.getAttachmentsInputStreamsList())) {
            // The same position indexes both this stream list and the activity's attachment list.
            String toOpenFilePath = FileUtils2.saveFile(baseName(downloadCallback.menuListener.attachment.getFileName()),
                    email.getAttachmentsInputStreamsList().get(downloadCallback.menuListener.position));
            downloadCallback.menuListener.activity.runOnUiThread(new OpenFileUiRunnable(this, toOpenFilePath));
        }
    }

    private static String baseName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }
}
