package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Row "move" text handler; forwards the bound person to onPersonChecked when a listener is set.
 */
final class DeleteClickListener3 implements View.OnClickListener {
    final ContactPersonInfo a;
    final FriendListAdapter b;

    DeleteClickListener3(FriendListAdapter friendlistadapter, ContactPersonInfo contactpersoninfo) {
        b = friendlistadapter;
        a = contactpersoninfo;
    }

    public void onClick(View view) {
        if (b.actionListener != null) {
            b.actionListener.onPersonChecked(a, false);
        }
    }
}
