package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Delete handler for a row; passes false to onPersonFriendToggled.
 */
final class CancelClickListener
        implements View.OnClickListener {
    final ContactPersonInfo a;
    final FriendListAdapter b;

    CancelClickListener(FriendListAdapter contactlistadapter, ContactPersonInfo contactpersoninfo) {
        b = contactlistadapter;
        a = contactpersoninfo;
    }

    public void onClick(View view) {
        if (b.actionListener != null) {
            b.actionListener.onPersonFriendToggled(a, false);
        }
    }

}
