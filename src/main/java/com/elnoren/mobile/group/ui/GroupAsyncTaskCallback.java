/*
 * Redraws the fragment's member list once the async task finishes. The task's result argument is
 * not used.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.task.AsyncTaskBase;

class GroupAsyncTaskCallback extends AsyncTaskBase {
    final GroupInfoFragment fragment;

    GroupAsyncTaskCallback(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object args) {
        // memberAdapter must be non-null by the time the task completes.
        fragment.memberAdapter.notifyDataSetChanged();
    }
}
