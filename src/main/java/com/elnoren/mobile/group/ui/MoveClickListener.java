package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The same listener serves both "move" on groups and "edit" on folders.
 */
class MoveClickListener implements View.OnClickListener {
    private final GroupAdapter adapter;
    private final int position;

    MoveClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onMoveClick(position, adapter.getItem(position));
        }
    }
}
