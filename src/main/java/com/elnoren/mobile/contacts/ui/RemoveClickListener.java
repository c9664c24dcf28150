/*
 * Bound to a row's moveView by FriendListAdapter. A new instance is created on every bind, so it
 * carries the row's current person. With no actionListener set, clicks do nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Move handler; calls onPersonInvite for the bound person.
 */
final class RemoveClickListener implements View.OnClickListener {
    final ContactPersonInfo person;
    final FriendListAdapter adapter;

    RemoveClickListener(FriendListAdapter contactlistadapter, ContactPersonInfo contactpersoninfo) {
        adapter = contactlistadapter;
        person = contactpersoninfo;
    }

    public void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonInvite(person);
        }
    }
}
