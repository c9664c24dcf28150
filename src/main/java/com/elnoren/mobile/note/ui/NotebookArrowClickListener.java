/*
 * Opens the notebook popup anchored at the clicked view, reaching the fragment through the
 * notebook-loading task.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class NotebookArrowClickListener implements View.OnClickListener {
    final LoadNotebooksTask task;

    NotebookArrowClickListener(LoadNotebooksTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        this.task.noteActivity.showNoteBookPopup(v);
    }
}
