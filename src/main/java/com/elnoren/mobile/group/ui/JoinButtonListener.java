package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Used only in join mode. It forwards to groupClickListener, not to actionListener.
 */
class JoinButtonListener implements View.OnClickListener {
    private final GroupAdapter adapter;
    private final Group group;

    JoinButtonListener(GroupAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (adapter.groupClickListener != null) {
            adapter.groupClickListener.onJoinClick(group);
        }
    }
}
