package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Reads the item at click time through getItem, so it may be a folder or a group.
 */
class StickClickListener implements View.OnClickListener {
    private final GroupAdapter adapter;
    private final int position;

    StickClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onStickClick(position, adapter.getItem(position));
        }
    }
}
