/*
 * Hides the tapped retry view, then asks the fragment to load its topic list again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Retry after the group's topics failed to load.
 */
class RefreshClickListener2 implements View.OnClickListener {
    final GroupTopicListFragment fragment;

    RefreshClickListener2(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view is hidden before the reload starts, so it is gone whatever the reload's
        // outcome.
        v.setVisibility(View.GONE);
        fragment.loadTopicList();
    }
}
