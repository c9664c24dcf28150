/*
 * Runnable that tells the fragment's topic adapter its data changed; topicAdapter must be non-null
 * when it runs.
 */
package com.elnoren.mobile.group.ui;

class NotifyDataSetChangedRunnable implements Runnable {
    final GroupTopicListFragment fragment;

    NotifyDataSetChangedRunnable(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.topicAdapter.notifyDataSetChanged();
    }
}
