package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Avatar handler, attached only in modes 1 and 3; forwards the bound person to onPersonMore.
 */
final class SelectClickListener
        implements View.OnClickListener {
    final ContactPersonInfo a;
    final FriendListAdapter b;

    SelectClickListener(FriendListAdapter contactlistadapter, ContactPersonInfo contactpersoninfo) {
        b = contactlistadapter;
        a = contactpersoninfo;
    }

    public void onClick(View view) {
        if (b.actionListener != null) {
            b.actionListener.onPersonMore(a);
        }
    }
}
