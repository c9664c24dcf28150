/*
 * When run, passes a fixed reply-failure message to onPublishError on the noteUploader held by the
 * given NoteUploadRunnable.
 */
package com.elnoren.mobile.note.ui;

class ReplyFailureTask implements Runnable {
    final NoteUploadRunnable uploadRunnable;

    ReplyFailureTask(NoteUploadRunnable noteUploadRunnable) {
        this.uploadRunnable = noteUploadRunnable;
    }

    @Override
    public void run() {
        this.uploadRunnable.noteUploader.onPublishError("抱歉，回复发表失败~~(>_<)~~，请稍后再试");
    }
}
