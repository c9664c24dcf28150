/*
 * Task callback that leaves the note list untouched: the pre-execute and progress hooks are empty,
 * and the post-execute hook checks the TData result without acting on it.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;

class NoteTaskSilentCallback implements TaskCallback {
    final NoteListFragment fragment;

    NoteTaskSilentCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        if (result == null || ((TData) result).getResult() != 0) {
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}
