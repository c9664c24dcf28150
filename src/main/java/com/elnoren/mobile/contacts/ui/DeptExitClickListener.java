/*
 * Forwards a tap on a department row's groupView to onDeptExit with the bound department when the
 * adapter has an action listener; otherwise the tap is ignored.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

class DeptExitClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactsDepartmentInfo info;

    DeptExitClickListener(ContactListAdapter adapter, ContactsDepartmentInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onDeptExit(info);
        }
    }
}
