package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Reports a tap on a recommended group's join button. The position is relative to the recommended
 * list.
 */
class RecommendJoinListener implements View.OnClickListener {
    private final GroupAdapter adapter;
    private final int position;
    private final Group group;

    RecommendJoinListener(GroupAdapter adapter, int position, Group group) {
        this.adapter = adapter;
        this.position = position;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onGroupClick(position, group);
        }
    }
}
