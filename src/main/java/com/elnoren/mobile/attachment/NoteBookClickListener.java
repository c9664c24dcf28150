/*
 * Opens ShareNoteListActivity for the notebook bound by FolderAttachmentView, passing its cid and
 * name under "noteBookCid" and "noteBookName". The notebook is captured at bind time, so each bind
 * installs a new listener rather than updating this one.
 */
package com.elnoren.mobile.attachment;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;

/* package */ class NoteBookClickListener implements View.OnClickListener {
    final FolderAttachmentView folderView;
    final NoteBook noteBook;

    /* package */ NoteBookClickListener(FolderAttachmentView folderView, NoteBook noteBook) {
        this.folderView = folderView;
        this.noteBook = noteBook;
    }

    @Override
    public void onClick(View v) {
        // The activity is started from the view's own context.
        Intent intent = new Intent(folderView.getContext(), ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", noteBook.getCid());
        intent.putExtra("noteBookName", noteBook.getName());
        folderView.getContext().startActivity(intent);
    }
}
