/*
 * Runnable that smoothly scrolls the fragment's course list back to its first row when it runs.
 */
package com.elnoren.mobile.resource;

class ScrollToTopTask implements Runnable {
    final MyCourseFragment fragment;

    ScrollToTopTask(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void run() {
        this.fragment.courseListView.smoothScrollToPosition(0);
    }
}
