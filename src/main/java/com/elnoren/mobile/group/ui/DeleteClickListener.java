package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * The position is absolute. The item is looked up again when clicked, so it reflects the current
 * lists.
 */
class DeleteClickListener implements View.OnClickListener {
    private final GroupAdapter adapter;
    private final int position;

    DeleteClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeleteClick(position, adapter.getItem(position));
        }
    }
}
