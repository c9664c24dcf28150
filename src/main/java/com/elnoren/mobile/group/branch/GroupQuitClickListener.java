package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Swipe-menu "quit" of a group row.
 */
class GroupQuitClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupQuitClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupQuit(group);
    }
}
