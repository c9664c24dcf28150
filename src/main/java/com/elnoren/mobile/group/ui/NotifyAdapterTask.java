/*
 * When the task finishes, tells the host loader's activity adapter to redraw from whatever its
 * lists now hold.
 */
package com.elnoren.mobile.group.ui;

class NotifyAdapterTask extends com.gartetor.task.AsyncTaskBase {
    final RewardUserListActivity.UserListLoader host;

    NotifyAdapterTask(RewardUserListActivity.UserListLoader host) {
        this.host = host;
    }

    @Override
    public void onPostExecute(Object o) {
        host.activity.adapter.notifyDataSetChanged();
    }
}
