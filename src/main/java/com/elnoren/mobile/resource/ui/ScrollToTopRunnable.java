/*
 * Smoothly scrolls the fragment's list back to position 0, the first row including any header
 * views.
 */
package com.elnoren.mobile.resource.ui;

class ScrollToTopRunnable implements Runnable {
    final FolderShelfFragment fragment;

    ScrollToTopRunnable(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.folderListView.smoothScrollToPosition(0);
    }
}
