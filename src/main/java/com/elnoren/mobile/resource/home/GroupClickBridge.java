/*
 * Passes a join click from a GroupRecommendAdapter row to the fragment's onGroupSelected, so the
 * fragment decides how the join proceeds.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;

class GroupClickBridge implements GroupRecommendAdapter.OnGroupJoinListener {

    final GroupSearchFragment fragment;

    GroupClickBridge(GroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoinClick(Group group) {
        fragment.onGroupSelected(group);
    }

}
