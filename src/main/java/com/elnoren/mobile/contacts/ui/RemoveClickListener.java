package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Move handler; calls onPersonInvite for the bound person.
 */
final class RemoveClickListener implements View.OnClickListener {
    final ContactPersonInfo a;
    final FriendListAdapter b;

    RemoveClickListener(FriendListAdapter contactlistadapter, ContactPersonInfo contactpersoninfo) {
        b = contactlistadapter;
        a = contactpersoninfo;
    }

    public void onClick(View view) {
        if (b.actionListener != null) {
            b.actionListener.onPersonInvite(a);
        }
    }
}
