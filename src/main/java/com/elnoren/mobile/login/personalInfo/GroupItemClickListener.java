package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Forwards an item click to the adapter's listener, if one is set.
 */
class GroupItemClickListener implements View.OnClickListener {

    final GroupListAdapter adapter;
    final Group group;

    GroupItemClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(group);
        }
    }
}
