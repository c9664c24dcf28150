/*
 * Loads every notebook off the main thread, stores the list on the note fragment and, when at
 * least one exists, puts a root entry first. Back on the main thread, if the activity is still
 * alive and the list is not empty, it adds a down arrow to the subtitle and wires the header title
 * and subtitle. For fromType TYPE_23 both open the notebook popup; for other types both act as a
 * back press.
 */
package com.elnoren.mobile.note.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

class LoadNotebooksTask extends AsyncTask<Void, Void, Void> {
    final CreateNoteFragment noteActivity;

    LoadNotebooksTask(CreateNoteFragment activity) {
        noteActivity = activity;
    }

    protected Void doInBackground(Void... params) {
        return this.loadNotebooks(params);
    }

    protected void onPostExecute(Void aVoid) {
        this.showNotebookSwitcher(aVoid);
    }

    protected Void loadNotebooks(Void... params) {
        // The list is copied into a new ArrayList, and that same object is stored on the fragment,
        // so the root entry added below also shows up in noteActivity.noteBooks.
        ArrayList<NoteBook> result = new ArrayList<>(this.noteActivity.noteBookDao.listAllNoteBooks());
        this.noteActivity.noteBooks = result;
        if (this.noteActivity.noteBooks != null && !this.noteActivity.noteBooks.isEmpty()) {
            // prepend an entry for the root folder
            NoteBook parent = new NoteBook();
            parent.setCid("");
            parent.setOpenedState(-1);
            parent.setName("根目录");
            result.add(0, parent);
        }

        return null;
    }

    protected void showNotebookSwitcher(Void aVoid) {
        // onPostExecute can run after the activity is destroyed, so views are touched only while
        // it is alive and only if notebooks exist; otherwise the title keeps its existing
        // behaviour.
        if (!CommonUtils2.isActivityDestroyed(noteActivity.activity) && this.noteActivity.noteBooks != null && this.noteActivity.noteBooks.size() > 0) {
            this.noteActivity.subtitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
            this.noteActivity.subtitleView.setCompoundDrawablePadding(20);
            // Only TYPE_23 gets the notebook switcher popup.
            if (this.noteActivity.fromType == FromConstants.TYPE_23) {
                this.noteActivity.headerTitle.setOnClickListener(new NotebookTitleClickListener(this));
                this.noteActivity.subtitleView.setOnClickListener(new NotebookArrowClickListener(this));
            } else {
                this.noteActivity.headerTitle.setOnClickListener(new BackClickListener(this));
                this.noteActivity.subtitleView.setOnClickListener(new BackArrowClickListener(this));
            }
        }

    }
}
