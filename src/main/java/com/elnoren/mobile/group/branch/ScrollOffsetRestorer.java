/*
 * Restores the app bar's saved scroll offset from the fragment's topOffset, then re-enables
 * pull-to-refresh on the fragment's pull view.
 */
package com.elnoren.mobile.group.branch;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

class ScrollOffsetRestorer implements Runnable {

    final ResourceTopicListFragment fragment;

    ScrollOffsetRestorer(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fragment.appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Without a behavior the offset is left as is, but pull-to-refresh is still re-enabled.
        if (behavior != null) {
            behavior.setTopAndBottomOffset(fragment.topOffset);
            // A 1-pixel vertical pre-scroll is fed through the behavior after the offset is set;
            // the consumed-distance array is a throwaway.
            behavior.onNestedPreScroll(fragment.coordinatorLayout, fragment.appBarLayout, null, 0, 1, new int[2]);
        }
        fragment.pullRefreshView.setPullToRefreshEnabled(true);
    }
}
