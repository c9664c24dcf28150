/*
 * Runnable that smoothly scrolls the owning fragment's list view to position 0 when run.
 */
package com.elnoren.mobile.note.ui;

class ScrollToTopRunnable2 implements Runnable {
    final DynamicListFragment owner;

    ScrollToTopRunnable2(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.listView.smoothScrollToPosition(0);
    }
}
