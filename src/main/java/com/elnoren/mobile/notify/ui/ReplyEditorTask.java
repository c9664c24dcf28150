/*
 * Async task subclass that holds a NoticeReplyEditorActivity reference and overrides no callbacks.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.task.AsyncTaskBase;

class ReplyEditorTask extends AsyncTaskBase {
    final NoticeReplyEditorActivity activity;

    ReplyEditorTask(NoticeReplyEditorActivity activity) {
        this.activity = activity;
    }
}
