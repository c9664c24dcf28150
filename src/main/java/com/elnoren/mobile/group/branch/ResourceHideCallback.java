/*
 * When the topic fragment reports that the group is not joined, hides the fragment's search bar,
 * tab layout and view pager.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class ResourceHideCallback implements GroupTopicFragment.GroupNotJoinedListener {
    final ResourceTopicListFragment fragment;

    ResourceHideCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupNotJoined() {
        fragment.searchBar.setVisibility(View.GONE);
        fragment.tabLayout.setVisibility(View.GONE);
        fragment.viewPager.setVisibility(View.GONE);
    }
}
