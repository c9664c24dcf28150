/*
 * Opens a tapped group's topic screen or, for a group that needs an application, starts a join
 * request through the fragment.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListFragment2 owner;

    GroupItemClickListener(GroupListFragment2 groupListFragment2) {
        this.owner = groupListFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        // Joined groups (status 1) and groups whose isCheck is not 1 open the topic screen; for
        // example a group that is not joined and has isCheck 1 goes to applyJoin instead.
        if (group.getStatus_join() == 1 || group.getIsCheck() != 1) {
            Intent intent = GroupNavigator.createTopicIntent(owner.getActivity(), group);
            owner.getActivity().startActivityForResult(intent, 65281);
            return;
        }
        owner.applyJoin(group);
    }
}
