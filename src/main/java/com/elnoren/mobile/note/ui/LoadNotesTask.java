/*
 * Loads the fragment's list off the main thread. The background step reads either the child
 * notebooks and notes of the current notebook or the root notebooks and unfiled notes, filters
 * notebooks by opened state and puts notebooks before notes. The main-thread step swaps the result
 * into the fragment's shared list and refreshes the adapter. It reads and writes the owner's
 * fields directly, including noteBookCount, which the query sets before applyResult reads it.
 */
package com.elnoren.mobile.note.ui;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

class LoadNotesTask extends AsyncTask<Void, Void, List<Parcelable>> {

    final NoteBatchEditFragment owner;
    final boolean finishWhenEmpty;

    LoadNotesTask(NoteBatchEditFragment owner, boolean finishWhenEmpty) {
        this.owner = owner;
        this.finishWhenEmpty = finishWhenEmpty;
    }


    @Override
    protected List<Parcelable> doInBackground(Void... params) {
        return queryNotes(params);
    }

    @Override
    protected void onPostExecute(List<Parcelable> result) {
        applyResult(result);
    }

    @Override
    protected void onPreExecute() {
        // The spinner appears only when nothing is shown yet, so a reload keeps the old rows
        // visible until the result arrives.
        if (owner.allItems.isEmpty()) {
            owner.loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected List<Parcelable> queryNotes(Void... params) {
        List<Note> notes = null;
        final List<NoteBook> noteBooks;
        if (owner.currentBook != null) {
            noteBooks = owner.noteBookDao.listSubNoteBooks(owner.currentBook.getCid());
            notes = owner.noteDao.getNotesByNotebook(owner.currentBook.getCid());
        } else {
            noteBooks = owner.noteBookDao.listRootNoteBooks();
            notes = owner.noteDao.getNotesWithoutNotebook();
        }

        // keep only the notebooks whose opened state matches the requested one
        if (owner.openedState != -1 && noteBooks != null) {
            // Walking backwards lets remove(i) run without shifting entries not yet checked.
            for (int i = noteBooks.size() - 1; i >= 0; i--) {
                NoteBook nb = noteBooks.get(i);
                int openedState = nb.getOpenedState();
                // Any positive state counts as 1, so a notebook with state 3 matches a requested
                // openedState of 1.
                openedState = openedState > 0 ? 1 : openedState;
                if (openedState != owner.openedState) {
                    noteBooks.remove(i);
                }
            }
        }

        List<Parcelable> list = new ArrayList<Parcelable>();
        if (noteBooks != null) {
            // Notebooks precede notes, so this count is also the index of the first note, which
            // drop relies on; it keeps its old value when no notebook list comes back.
            owner.noteBookCount = noteBooks.size();
            list.addAll(noteBooks);
        }
        if (notes != null) {
            list.addAll(notes);
        }
        owner.noteManager.resortIfNeeded(list);
        return list;
    }

    protected void applyResult(List<Parcelable> list) {
        owner.loadingView.setVisibility(View.GONE);
        if (owner.noteBookCount <= 0 && owner.noteListView.isDragEnabled()) {
            if (owner.headerView != null) {
                owner.noteListView.removeHeaderView(owner.headerView);
            }
            owner.rightButton.setVisibility(View.GONE);
        }
        // Refilled in place rather than replaced, because the adapter holds this same list
        // instance.
        owner.allItems.clear();
        owner.allItems.addAll(list);
        if (finishWhenEmpty && owner.allItems.isEmpty()) {
            owner.activity.finish();
        }
        owner.adapter.notifyDataSetChanged();
    }

}
