/*
 * Pull-to-refresh callback for the list view. On each refresh gesture it asks the fragment to
 * reload its people from the server.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.RefreshListView;

// 刷新监听
class FragmentRefreshListener implements RefreshListView.OnRefreshListener {
    final ContactPersonListFragment fragment;

    FragmentRefreshListener(ContactPersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadServerPersons();
    }

}
