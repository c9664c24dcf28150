/*
 * Shows the course footer only while the list is taller than the screen or scrolled away from the
 * top.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.AbsListView;

class ScrollVisibilityListener implements AbsListView.OnScrollListener {
    final CourseDetailFragment owner;

    ScrollVisibilityListener(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        View firstChild = owner.listView.getRefreshableView().getChildAt(0);
        int top = (firstChild == null) ? 0 : firstChild.getTop();
        // Example: 10 items with 6 visible shows the footer. 5 of 5 visible with top 0 hides it. A
        // missing first child counts as top 0.
        if (totalItemCount > visibleItemCount || top < 0) {
            owner.courseFooterView.setVisibility(View.VISIBLE);
        } else {
            owner.courseFooterView.setVisibility(View.GONE);
        }
    }
}
