/*
 * Click handler for a row's attention button when the person is not yet added. It passes the
 * person with isAdd true to the adapter's listener, and does nothing if no listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class AddFriendClickListener implements View.OnClickListener {
    final PersonListAdapter adapter;
    final ContactPersonInfo person;

    AddFriendClickListener(PersonListAdapter personListAdapter, ContactPersonInfo contactPersonInfo) {
        this.adapter = personListAdapter;
        this.person = contactPersonInfo;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemAction(this.person, true);
        }
    }
}
