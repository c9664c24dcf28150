/*
 * Posted 20 ms after scrollToTop's optional jump to row 10, it smoothly scrolls the fragment's
 * list to the first row.
 */
package com.elnoren.mobile.bookmark;

class ScrollToTopRunnable implements Runnable {

    private final BookmarkListFragment fragment;

    ScrollToTopRunnable(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
