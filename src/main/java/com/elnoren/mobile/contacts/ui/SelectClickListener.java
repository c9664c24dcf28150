package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Avatar handler, attached only in modes 1 and 3; forwards the bound person to onPersonMore.
 */
final class SelectClickListener
        implements View.OnClickListener {
    final ContactPersonInfo person;
    final FriendListAdapter adapter;

    SelectClickListener(FriendListAdapter contactlistadapter, ContactPersonInfo contactpersoninfo) {
        adapter = contactlistadapter;
        person = contactpersoninfo;
    }

    public void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonMore(person);
        }
    }
}
