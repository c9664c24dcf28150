package com.elnoren.mobile.resource;

import android.widget.AbsListView;

/**
 * Closes a course row's open swipe menu as soon as the course list starts to scroll.
 */
class CourseListScrollListener implements AbsListView.OnScrollListener {
    final MyCourseFragment fragment;

    CourseListScrollListener(MyCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            fragment.courseListView.closeOpenedItems();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
