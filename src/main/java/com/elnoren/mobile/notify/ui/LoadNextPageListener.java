/*
 * Connects the list's load-next-page event to NoticeReadersFragment.loadContacts, which works out
 * the next page number from the contacts already shown.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class LoadNextPageListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final NoticeReadersFragment fragment;

    LoadNextPageListener(NoticeReadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadContacts();
    }
}
