/*
 * Reports onPersonChecked with true for the bound person when the add button itself is tapped, and
 * does nothing without an action listener on the adapter.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonAddFriendClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo info;

    PersonAddFriendClickListener(ContactListAdapter adapter, ContactPersonInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonChecked(info, true);
        }
    }
}
