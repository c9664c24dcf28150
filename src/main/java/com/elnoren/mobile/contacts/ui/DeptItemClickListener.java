/*
 * Reports the whole department row view to onDeptItemEdit when its left area is tapped. The
 * adapter attaches it only in selectable mode outside TYPE_7 and TYPE_10.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.widget.DeptItemView;

class DeptItemClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final DeptItemView itemView;

    DeptItemClickListener(ContactListAdapter adapter, DeptItemView itemView) {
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
