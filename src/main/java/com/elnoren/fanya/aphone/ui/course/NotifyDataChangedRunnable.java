/*
 * Tells the chapter adapter its data changed; ClearAllCacheListener posts this with runOnUiThread
 * after clearing every cache.
 */
package com.elnoren.fanya.aphone.ui.course;

class NotifyDataChangedRunnable implements Runnable {
    final ClearAllCacheListener clearListener;

    NotifyDataChangedRunnable(ClearAllCacheListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void run() {
        clearListener.prompt.info.adapter.notifyDataSetChanged();
    }
}
