/*
 * Opens ShowNoteActivity for the bound note when the card is clicked. It passes the notebook cid
 * and name and the note cid under fixed extra keys, plus the TYPE_21 source marker from
 * FromConstants. The activity is started from the owner view's context, and the receiving activity
 * must read these exact key strings.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.ui.ShowNoteActivity;

class NoteClickListener implements View.OnClickListener {
    final NoteAttachmentView owner;
    final AttNote attNote;
    NoteClickListener(NoteAttachmentView attachmentView,AttNote attNote) {
        this.owner=attachmentView;
        this.attNote=attNote;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), ShowNoteActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_21);
        intent.putExtra("notebookCid", attNote.getNoteBookCid());
        intent.putExtra("notebookName", attNote.getNoteBookName());
        intent.putExtra("noteId", attNote.getCid());
        owner.getContext().startActivity(intent);
    }
}
