/*
 * Forwards a group tap in the search list to the fragment's openGroup, passing the tapped group
 * unchanged.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;

class GroupSelectCallback implements HomeSearchAdapter.GroupClickListener {

    GroupSelectCallback(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }

    @Override
    public void onGroupClick(Group group) {
        fragment.openGroup(group);
    }

    final NewHomeSearchFragment fragment;
}
