/*
 * Reload handler that asks the contact list fragment to load its persons again when the reload
 * view is triggered.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.ReloadView;

class MemberListRefreshListener implements ReloadView.OnReloadListener {
    final ContactsListFragment2 fragment;

    MemberListRefreshListener(ContactsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        fragment.reloadPersons();
    }
}
