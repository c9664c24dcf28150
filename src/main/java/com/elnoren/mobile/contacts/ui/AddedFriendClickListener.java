/*
 * Click handler for the attention button of a row whose relation is 2 or 3. It passes the person
 * with isAdd false to the adapter's listener, and ignores the click when no listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class AddedFriendClickListener implements View.OnClickListener {
    final PersonListAdapter adapter;
    final ContactPersonInfo person;

    AddedFriendClickListener(PersonListAdapter personListAdapter, ContactPersonInfo contactPersonInfo) {
        this.adapter = personListAdapter;
        this.person = contactPersonInfo;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemAction(this.person, false);
        }
    }
}
