package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * isJoined is the state captured at bind time. The callback asks for the opposite, so true means
 * add.
 */
class JoinToggleListener implements View.OnClickListener {
    private final GroupAdapter adapter;
    private final Group group;
    private final boolean isJoined;

    JoinToggleListener(GroupAdapter adapter, Group group, boolean isJoined) {
        this.adapter = adapter;
        this.group = group;
        this.isJoined = isJoined;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onJoinToggle(group, !isJoined);
        }
    }
}
