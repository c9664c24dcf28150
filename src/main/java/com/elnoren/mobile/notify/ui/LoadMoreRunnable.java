/*
 * Posted by NoticeListLoaderCallbacks 10 ms after a page lands while hasMore() holds, to call the
 * list's onLoadComplete with true.
 */
package com.elnoren.mobile.notify.ui;

class LoadMoreRunnable implements Runnable {
    final NoticeListLoaderCallbacks listCallbacks;

    LoadMoreRunnable(NoticeListLoaderCallbacks callbacks) {
        this.listCallbacks = callbacks;
    }

    @Override
    public void run() {
        listCallbacks.owner.listView.onLoadComplete(true, null);
    }
}
