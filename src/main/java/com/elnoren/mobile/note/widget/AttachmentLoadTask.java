/*
 * Loads a note's attachments off the UI thread, then shows the first one in a list row's
 * forward-info view. doInBackground parses the note's attachment JSON, stores the list back on the
 * note and returns its first attachment. onPostExecute runs on the UI thread and checks that the
 * row still shows this note before binding anything.
 */
package com.elnoren.mobile.note.widget;

import android.os.AsyncTask;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.note.Note;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;

class AttachmentLoadTask extends AsyncTask<Void, Void, Attachment> {
    final Note note;
    final NoteItem item;

    AttachmentLoadTask(NoteItem item, Note note) {
        this.item = item;
        this.note = note;
    }

    @Override
    protected Attachment doInBackground(Void... params) {
        return loadAttachments(params);
    }

    @Override
    protected void onPostExecute(Attachment result) {
        showAttachments(result);
    }

    protected Attachment loadAttachments(Void... params) {
        ArrayList<Attachment> attachmentList = Attachment.getAttachmentsFromJson(note.getAttachments());
        note.setAttachment(attachmentList);
        Attachment attachment = note.getAttachment0();
        return attachment;
    }

    protected void showAttachments(Attachment attachment) {
        if (CommonUtils2.isActivityDestroyed(item.getContext())) {
            return;
        }
        // The row may have been rebound to another note while loading. The view's tag holds the
        // cid it now shows, so a mismatch drops the stale result.
        if (!note.getCid().equals(item.forwardInfoView.getTag())) {
            return;
        }
        // The long-click menu is bound only when a first attachment exists and the row is not in
        // choice mode.
        if (attachment != null && !item.choiceModel) {
            AttachmentForwardMenus.bindLayoutLongClickListener(item.forwardInfoView);
        }
        item.forwardInfoView.setAttachmentAt(note.getAttachment(), 0);
    }
}
