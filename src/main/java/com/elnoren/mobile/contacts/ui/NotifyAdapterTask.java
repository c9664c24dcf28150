/*
 * Completion callback given to AttentionManager.loadPersons; when it runs, the fragment's adapter
 * redraws so rows reflect what that load produced.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;

class NotifyAdapterTask extends AsyncTaskBase {

    final GroupMemberSearchFragment fragment;

    NotifyAdapterTask(GroupMemberSearchFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        fragment.adapter.notifyDataSetChanged();
    }
}
