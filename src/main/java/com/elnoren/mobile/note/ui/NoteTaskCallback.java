package com.elnoren.mobile.note.ui;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;

/**
 * Task callback that reloads the note list after a task whose TData result code is nonzero; a null
 * result or a code of 0 causes no refresh.
 */
class NoteTaskCallback implements TaskCallback {
    final NoteListFragment fragment;

    NoteTaskCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        // The result is cast to TData, so tasks using this callback must return that type or null.
        if (result != null && ((TData) result).getResult() != 0) {
            fragment.refreshList();
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}
