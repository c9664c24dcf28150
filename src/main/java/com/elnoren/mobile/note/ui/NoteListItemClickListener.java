/*
 * Item click handler for the note list. Notebook rows either toggle selection or open the
 * notebook, and note rows either toggle selection or open the note viewer. Header rows are
 * ignored, and any slide mode is cleared before the item is dispatched.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.widget.NoteBookItemView;

import java.util.UUID;

class NoteListItemClickListener implements AdapterView.OnItemClickListener {
    final NoteListFragment fragment;

    NoteListItemClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < fragment.listView.getHeaderViewsCount()) {
            return;
        }
        if (fragment.slideMode) {
            fragment.slideMode = false;
        }
        Object object = parent.getItemAtPosition(position);
        if (object instanceof NoteBook) {
            NoteBook noteBook = (NoteBook) object;
            // Notebook rows are assumed to be NoteBookItemView instances, and the cast fails for
            // any other row view.
            final NoteBookItemView itemView = (NoteBookItemView) view;
            // A checked box on the row routes the click to selection toggling rather than to
            // opening the notebook.
            if (itemView.checkBox.isChecked()) {
                fragment.toggleNoteBookSelection(noteBook);
            } else {
                fragment.onNoteBookSelected(noteBook);
            }
        } else if (object instanceof Note) {
            Note note = (Note) object;
            if (fragment.choiceMode) {
                fragment.toggleNoteSelection(note);
            } else {
                // A nonzero edit status triggers a refresh for that note id first; the viewer is
                // opened in either case.
                if (note.getEditStatus() != 0) {
                    UUID.randomUUID().toString();
                    fragment.refreshNotes(note.getCid());
                }
                Intent intent = new Intent(fragment.activity, ShowNoteActivity.class);
                intent.putExtra("noteId", note.getCid());
                // The folder passed to the viewer comes from the open folder when there is one,
                // otherwise from a lookup of the note's own notebook id.
                if (fragment.noteBook != null) {
                    intent.putExtra("notebookCid", fragment.noteBook.getCid());
                    intent.putExtra("notebookName", fragment.noteBook.getName());
                } else {
                    String notebookCid = note.getNotebookCid();
                    NoteBook noteBook = fragment.noteBookManager.getNoteBookByCid(notebookCid);
                    if (noteBook != null) {
                        intent.putExtra("notebookCid", noteBook.getCid());
                        intent.putExtra("notebookName", noteBook.getName());
                    } else {
                        intent.putExtra("notebookCid", "");
                        intent.putExtra("notebookName", "根目录");
                    }
                }
                fragment.startActivity(intent);
            }
        }
    }
}
