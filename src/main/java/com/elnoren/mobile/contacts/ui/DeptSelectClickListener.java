/*
 * Forwards a tap on a department row's editView to onDeptSelected with the bound department;
 * nothing happens while the adapter's action listener is null.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

class DeptSelectClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactsDepartmentInfo info;

    DeptSelectClickListener(ContactListAdapter adapter, ContactsDepartmentInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeptSelected(info);
        }
    }
}
