package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Row "move" text handler; forwards the bound person to onPersonChecked when a listener is set.
 */
final class DeleteClickListener3 implements View.OnClickListener {
    final ContactPersonInfo person;
    final FriendListAdapter adapter;

    DeleteClickListener3(FriendListAdapter friendlistadapter, ContactPersonInfo contactpersoninfo) {
        adapter = friendlistadapter;
        person = contactpersoninfo;
    }

    public void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonChecked(person, false);
        }
    }
}
