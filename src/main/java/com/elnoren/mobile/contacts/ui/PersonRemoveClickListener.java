/*
 * Handles taps on the friend area around the already-added button. A tap for which
 * CommonUtils.isFastClick returns true is dropped; others report onPersonChecked with false for
 * the bound person if an action listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonRemoveClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final ContactPersonInfo info;

    PersonRemoveClickListener(ContactListAdapter adapter, ContactPersonInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (adapter.actionListener != null) {
            adapter.actionListener.onPersonChecked(info, false);
        }
    }
}
