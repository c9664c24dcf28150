/*
 * Callback for AttentionManager.loadPersons in NoteReadUserFragment; when the load ends, it
 * redraws the fragment's list whatever the result.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;

class ReadAdapterRefreshTask extends AsyncTaskBase {

    final NoteReadUserFragment owner;

    ReadAdapterRefreshTask(NoteReadUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        owner.adapter.notifyDataSetChanged();
    }
}
