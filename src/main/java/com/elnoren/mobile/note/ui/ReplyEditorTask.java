/*
 * An async task tied to a NoteReplyEditorActivity; it overrides none of the base callbacks and
 * only holds that owner.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;

class ReplyEditorTask extends AsyncTaskBase {

    final NoteReplyEditorActivity owner;

    ReplyEditorTask(NoteReplyEditorActivity replyEditorActivity) {
        owner = replyEditorActivity;
    }

}
