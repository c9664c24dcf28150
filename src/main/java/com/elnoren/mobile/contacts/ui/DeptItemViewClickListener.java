/*
 * Reports the department row view to onDeptItemEdit when its checkbox is tapped. It behaves like
 * the left-area listener, so both targets lead to the same callback.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.widget.DeptItemView;

class DeptItemViewClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final DeptItemView itemView;

    DeptItemViewClickListener(ContactListAdapter adapter, DeptItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeptItemEdit(itemView);
        }
    }
}
