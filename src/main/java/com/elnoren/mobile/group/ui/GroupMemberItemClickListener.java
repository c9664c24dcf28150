/*
 * Forwards a tap on one member row to the adapter's item-action listener, with the row position
 * and item view captured when the row was bound.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.contacts.widget.LieaveItemView;

class GroupMemberItemClickListener implements View.OnClickListener {
    final DepartmentAdapter adapter;
    final int position;
    final LieaveItemView itemView;

    GroupMemberItemClickListener(DepartmentAdapter adapter, int position,
                LieaveItemView itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // adapter.listener is read at click time, so a listener set after binding still receives
        // the tap. A null listener makes the tap do nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemAction(position, itemView);
        }
    }
}
