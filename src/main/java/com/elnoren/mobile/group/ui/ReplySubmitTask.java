/*
 * Background step of reply publishing. It builds a browser-compatible multipart body from images,
 * text and files, then posts one of two tasks to the editor's handler: a failure message, or a
 * task that starts the upload loader with the body.
 */
package com.elnoren.mobile.group.ui;

import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

class ReplySubmitTask implements Runnable {
    final TopicReplyEditorActivity activity;
    final List attachments;
    final String title;
    final String content;
    final List files;
    final List extras;

    ReplySubmitTask(TopicReplyEditorActivity activity, List attachments, String title, String content, List files, List extras) {
        this.activity = activity;
        this.attachments = attachments;
        this.title = title;
        this.content = content;
        this.files = files;
        this.extras = extras;
    }

    @Override
    public void run() {
        MultipartEntity multipartentity;
        multipartentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Parts are added as images, then text, then files; an exception at any step throws away
        // the whole body.
        try {
            activity.addImageParts(multipartentity, attachments);
            activity.addTextParts(multipartentity, title, content);
            activity.addAttachmentPart(multipartentity, files);
        } catch (Exception exception) {
            exception.printStackTrace();
            // The outcome goes through the handler rather than being handled on the thread running
            // this task.
            activity.handler.post(new ReplyFailedToast(this));
            return;
        }
        activity.handler.post(new ReplySuccessTask(this, multipartentity));
        return;
    }
}
