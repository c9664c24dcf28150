/*
 * Delayed second step of UseRecordFragment.scrollToTop: it smoothly scrolls the records list to
 * position 0, which is the reading-order header row.
 */
package com.elnoren.mobile.resource;

class ScrollToTopTask2 implements Runnable {
    final UseRecordFragment fragment;

    ScrollToTopTask2(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
