/*
 * Routes group list actions to a ManagedGroupListFragment. An item click either requests
 * membership or opens the topic list, and join and quit clicks call the fragment's matching
 * methods.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;

class ManagedGroupActionListener implements GroupListAdapter.GroupActionListener {

    final ManagedGroupListFragment fragment;

    ManagedGroupActionListener(ManagedGroupListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(Group group) {
        // A group that is not joined (status_join other than 1) and has isCheck 1 gets a join
        // request instead of opening. Every other group opens its topic list.
        if (group.getStatus_join() != 1 && group.getIsCheck() == 1) {
            fragment.requestJoin(group);
        } else {
            GroupNavigator.openTopicList(fragment.getActivity(), group);
        }
    }

    @Override
    public void onJoinClick(Group group) {
        fragment.joinGroup(group);
    }

    @Override
    public void onQuitClick(Group group) {
        fragment.quitGroup(group);
    }
}
