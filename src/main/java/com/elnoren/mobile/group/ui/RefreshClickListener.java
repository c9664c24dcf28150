/*
 * Hides the tapped retry view, then asks the fragment to load the group status again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Retry after the group's data failed to load.
 */
class RefreshClickListener implements View.OnClickListener {
    final GroupTopicListFragment fragment;

    RefreshClickListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view is hidden before the reload starts, so it is gone whatever the reload's
        // outcome.
        v.setVisibility(View.GONE);
        fragment.loadGroupStatus();
    }
}
