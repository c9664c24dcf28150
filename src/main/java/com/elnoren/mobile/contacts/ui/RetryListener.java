/*
 * Retry callback that repeats the fragment's last load by passing its current loadType back to
 * loadByMode.
 */
package com.elnoren.mobile.contacts.ui;

class RetryListener implements com.gartetor.widget.RetryView.OnRetryListener {

    final ContactListFragment fragment;

    RetryListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadByMode(fragment.loadType);
    }
}
