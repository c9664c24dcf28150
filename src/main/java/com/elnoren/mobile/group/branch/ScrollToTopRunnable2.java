/*
 * Runnable that smooth-scrolls the fragment's group list back to position 0 each time it runs.
 */
package com.elnoren.mobile.group.branch;

class ScrollToTopRunnable2 implements Runnable {
    final GroupHomeFragment fragment;
    
    ScrollToTopRunnable2(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.groupListView.smoothScrollToPosition(0);
    }
}
