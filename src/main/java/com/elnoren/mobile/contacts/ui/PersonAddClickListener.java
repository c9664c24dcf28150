/*
 * Reports onPersonChecked with true for the bound person when the friend area around the add
 * button is tapped, provided the adapter has an action listener.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonAddClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo info;

    PersonAddClickListener(ContactListAdapter adapter, ContactPersonInfo info) {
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
