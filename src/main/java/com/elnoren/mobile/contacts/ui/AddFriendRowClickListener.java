/*
 * Click handler for the attention layout of a row whose person is not yet added. It reads the
 * adapter's listener at click time, so a listener set later still receives the person with isAdd
 * true.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class AddFriendRowClickListener implements View.OnClickListener {
    final PersonListAdapter adapter;
    final ContactPersonInfo person;

    AddFriendRowClickListener(PersonListAdapter personListAdapter, ContactPersonInfo contactPersonInfo) {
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
