/*
 * Builds a browser-compatible multipart entity by having the activity add image parts, title and
 * content text parts, then an attachment part, and reports back through the activity's handler. If
 * any step throws, a ReplyFailureTask is posted; otherwise a LoaderStartRunnable carrying the
 * finished entity is posted to send it.
 */
package com.elnoren.mobile.note.ui;

import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * @Desc 笔记上传
 */
class NoteUploadRunnable implements Runnable {
    final TopicReplyEditActivity noteUploader;
    final List attachments;
    final String title;
    final String content;
    final List pictures;
    final List extraFiles;

    NoteUploadRunnable(TopicReplyEditActivity activity, List attachments, String title, String content, List pictures, List extraFiles) {
        this.noteUploader = activity;
        this.attachments = attachments;
        this.title = title;
        this.content = content;
        this.pictures = pictures;
        this.extraFiles = extraFiles;
    }

    public void run() {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {
            // The list passed in as attachments goes to the image parts, and the pictures list
            // goes to the attachment part.
            this.noteUploader.addImageParts(entity, this.attachments);
            this.noteUploader.addTextParts(entity, this.title, this.content);
            this.noteUploader.addAttachmentPart(entity, this.pictures);
        } catch (Exception e) {
            e.printStackTrace();
            this.noteUploader.handler.post(new ReplyFailureTask(this));
            // Returning here stops a partly built entity from being handed to the loader.
            return;
        }

        this.noteUploader.handler.post(new LoaderStartRunnable(this, entity));
    }
}
