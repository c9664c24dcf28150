/*
 * Runnable that smoothly scrolls the fragment's list view back to its first item.
 */
package com.elnoren.mobile.downloadcenter.ui;

class ScrollToTopTask implements Runnable {

    final DownloadCenterFragment fragment;

    ScrollToTopTask(DownloadCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
