/*
 * Handles the invite button shown for status 2 rows. Taps for which CommonUtils.isFastClick
 * returns true are dropped; the rest report onPersonDeleted with the bound person when an action
 * listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonInviteClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo info;

    PersonInviteClickListener(ContactListAdapter adapter, ContactPersonInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonDeleted(info);
        }
    }
}
