/*
 * Opens ShareNoteListActivity for the bound notebook on click, passing its cid and name under the
 * keys noteBookCid and noteBookName. These keys differ in case from the notebookCid and
 * notebookName used by NoteClickListener, so each receiver must read its own spelling.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;

class ShareNoteClickListener implements View.OnClickListener {
    final FolderAttachmentView owner;
    final NoteBook noteBook;

    ShareNoteClickListener(FolderAttachmentView folderAttachmentView, NoteBook noteBook) {
        this.owner=folderAttachmentView;
        this.noteBook=noteBook;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", noteBook.getCid());
        intent.putExtra("noteBookName", noteBook.getName());
        owner.getContext().startActivity(intent);
    }
}
