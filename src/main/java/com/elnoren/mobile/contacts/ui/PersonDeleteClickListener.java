/*
 * Forwards a tap on a person row's inviteView to onPersonDeleted with the bound person, as wired
 * by setPersonClickListeners, when the adapter has an action listener.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonDeleteClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo info;

    PersonDeleteClickListener(ContactListAdapter adapter, ContactPersonInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonDeleted(info);
        }
    }
}
