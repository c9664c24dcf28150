/*
 * Callback for AttentionManager.loadPersons in NotePraiseUserFragment; when the load ends, it
 * redraws the fragment's list whatever the result.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;

class PraiseAdapterRefreshTask extends AsyncTaskBase {

    final NotePraiseUserFragment owner;

    PraiseAdapterRefreshTask(NotePraiseUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        owner.adapter.notifyDataSetChanged();
    }
}
