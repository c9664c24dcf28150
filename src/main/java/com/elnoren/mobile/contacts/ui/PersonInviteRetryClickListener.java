/*
 * Handles taps on the friend area around the invite button, reporting onPersonDeleted with the
 * bound person when an action listener is set. It applies no isFastClick check.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonInviteRetryClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo info;

    PersonInviteRetryClickListener(ContactListAdapter adapter, ContactPersonInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonDeleted(info);
        }
    }
}
