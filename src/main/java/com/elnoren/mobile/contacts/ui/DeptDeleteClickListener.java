/*
 * Forwards a tap on a department row's delete button to onDeptDeleted with the bound department
 * when an action listener is set. The button shows the delete or exit label depending on the row.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

class DeptDeleteClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactsDepartmentInfo info;

    DeptDeleteClickListener(ContactListAdapter adapter, ContactsDepartmentInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeptDeleted(info);
        }
    }
}
