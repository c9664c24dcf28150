/*
 * Refreshes the chapter adapter after ClearAllCacheListener2 wipes every cache; it is posted with
 * runOnUiThread so the list is redrawn on the UI thread.
 */
package com.elnoren.fanya.aphone.ui.course;

class NotifyAdapterRunnable
        implements Runnable {
    NotifyAdapterRunnable(ClearAllCacheListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.holder.adapter.notifyDataSetChanged();
    }

    final ClearAllCacheListener2 parent;
}
