package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Swipe-menu "move" of a group or folder row.
 */
class GroupMoveClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupMoveClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupMove(group);
    }
}
