/*
 * Runnable that smoothly scrolls the fragment's listView back to its first row, position 0, when
 * run.
 */
package com.elnoren.mobile.group.branch;

class ScrollToTopRunnable implements Runnable {
    final GroupListFragment fragment;

    ScrollToTopRunnable(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
