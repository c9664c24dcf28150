/*
 * Click handler for a friend row's add area that reports the row's person to the adapter's action
 * listener as checked.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * 添加联系人监听器
 */
class ContactsAddClickListener implements View.OnClickListener {
    private final ContactPersonInfo person;
    private final ContactsFriendAdapter adapter;

    ContactsAddClickListener(ContactsFriendAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        // A too-fast repeat click, or an adapter with no action listener, makes the click do
        // nothing.
        if (!CommonUtils.isFastClick() && adapter.actionListener != null) {
            adapter.actionListener.onPersonChecked(person, true);
        }
    }
}
