/*
 * Runnable that tells the owning fragment's list adapter its data changed, so visible rows rebind
 * when it runs.
 */
package com.elnoren.mobile.group.topic;

class AdapterRefreshRunnable implements Runnable {
    AdapterRefreshRunnable(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }
}
