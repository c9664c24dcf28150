/*
 * Makes a click act as the fragment's back press, reaching the fragment through the
 * notebook-loading task.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LoadNotebooksTask task;

    BackClickListener(LoadNotebooksTask task) {
        this.task = task;
    }

    public void onClick(View v) {
        this.task.noteActivity.onBackPressed();
    }
}
