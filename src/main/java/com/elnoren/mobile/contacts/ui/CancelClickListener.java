/*
 * Bound to a row's deleteView by FriendListAdapter. Unlike the attention handlers, it has no
 * fast-click guard and never consults the relation. With no actionListener set, a click does
 * nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Delete handler for a row; passes false to onPersonFriendToggled.
 */
final class CancelClickListener
        implements View.OnClickListener {
    final ContactPersonInfo person;
    final FriendListAdapter adapter;

    CancelClickListener(FriendListAdapter contactlistadapter, ContactPersonInfo contactpersoninfo) {
        adapter = contactlistadapter;
        person = contactpersoninfo;
    }

    public void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonFriendToggled(person, false);
        }
    }

}
