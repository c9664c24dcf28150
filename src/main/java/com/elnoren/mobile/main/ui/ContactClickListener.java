/*
 * Click handler for a contact row in the search results that reports a friend-add state change to
 * the adapter's contact listener, and only when that listener is set.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactClickListener implements View.OnClickListener {
    final MineSearchAdapter adapter;
    final boolean flag;
    final ContactPersonInfo contact;

    ContactClickListener(MineSearchAdapter adapter, boolean flag, ContactPersonInfo contact) {
        this.adapter = adapter;
        this.flag = flag;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // The flag is inverted before it is reported: a row built with flag true sends (contact,
        // false), and one built with false sends (contact, true).
        if (flag) {
            if (adapter.contactListener != null) {
                adapter.contactListener.onFriendAddStateChanged(contact, false);
            }
        } else if (adapter.contactListener != null) {
            adapter.contactListener.onFriendAddStateChanged(contact, true);
        }
    }
}
