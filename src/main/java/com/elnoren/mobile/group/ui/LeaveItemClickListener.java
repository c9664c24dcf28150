/*
 * Per-row click handler for DepartmentAdapter that forwards the row's position and item view to
 * the adapter's listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.contacts.widget.LieaveItemView;

class LeaveItemClickListener implements View.OnClickListener {
    private final int position;
    private final DepartmentAdapter owner;
    private final LieaveItemView itemView;

    LeaveItemClickListener(DepartmentAdapter departmentAdapter, int position, LieaveItemView itemView) {
        this.owner = departmentAdapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored; the position reported is the one fixed when
        // this handler was created.
        if (owner.listener != null) {
            owner.listener.onItemAction(position, itemView);
        }
    }
}
