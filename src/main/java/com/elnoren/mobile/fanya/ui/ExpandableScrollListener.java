/*
 * Hides the teacher course fragment's attach menu when the user starts dragging a list.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.AbsListView;

/**
 * Scrolling the course list closes the activity menu laid over it.
 */
class ExpandableScrollListener implements AbsListView.OnScrollListener {

    final TeacherCourseFragment fragment;

    ExpandableScrollListener(TeacherCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll start hides the menu. Fling and idle states leave it alone,
        // and onScroll does nothing.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            fragment.hideAttachMenu();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
