package com.elnoren.mobile.group.ui;

import com.gartetor.task.TaskCallback;

/**
 * Told when a topic that the group list posted for the user (a created chat group) was sent: the
 * topics are loaded again to show it.
 */
class TaskResultListener2 implements TaskCallback {
    final GroupTopicListFragment fragment;

    TaskResultListener2(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null && !fragment.isFinishing()) {
            fragment.refreshTopics(false);
        }
    }
}
