/*
 * Opens ShowNoteActivity for the note captured at bind time. It tags the launch with
 * FromConstants.TYPE_21 under EXTRA_FROM and passes the note's notebook cid, notebook name and
 * note cid.
 */
package com.elnoren.mobile.attachment;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.ui.ShowNoteActivity;

/* package */ class NoteClickListener implements View.OnClickListener {
    final NoteAttachmentView noteView;
    final AttNote note;

    /* package */ NoteClickListener(NoteAttachmentView noteView, AttNote note) {
        this.noteView = noteView;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(noteView.getContext(), ShowNoteActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_21);
        // The receiving activity must read exactly these keys. Their casing is "notebookCid" and
        // "notebookName", which differs from the "noteBookCid" key used when opening a notebook
        // list.
        intent.putExtra("notebookCid", note.getNoteBookCid());
        intent.putExtra("notebookName", note.getNoteBookName());
        intent.putExtra("noteId", note.getCid());
        noteView.getContext().startActivity(intent);

    }
}
