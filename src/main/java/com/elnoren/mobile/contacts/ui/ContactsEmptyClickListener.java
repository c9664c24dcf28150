/*
 * Click handler that asks the fragment to run loadInitialData again on every click, with no guard
 * against repeated taps.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

/**
 * 点击后重新加载数据的监听器
 */
class ContactsEmptyClickListener implements View.OnClickListener {
    private final ContactListFragment fragment;

    ContactsEmptyClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadInitialData();
    }
}
