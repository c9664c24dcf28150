package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Sends the bound group to onGroupOpen; adapter.groupActionListener must be non-null at click
 * time.
 */
class GroupActionListener implements View.OnClickListener {

    final GroupListAdapter adapter;
    final Group group;

    GroupActionListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupOpen(group);
    }
}
