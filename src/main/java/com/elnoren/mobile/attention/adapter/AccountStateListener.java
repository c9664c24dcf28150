package com.elnoren.mobile.attention.adapter;

import com.elnoren.mobile.login.ui.Refreshable;

/**
 * After a logout the items of the former user are reloaded from the first page.
 */
class AccountStateListener implements Refreshable {
    final SharedDataFragment fragment;

    AccountStateListener(SharedDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.refreshing = true;
        fragment.loadData();
    }
}
