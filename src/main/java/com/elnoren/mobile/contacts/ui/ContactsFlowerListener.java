/*
 * Flower-load callback that redraws the fragment's person adapter only when the loader reports
 * code 2; other codes and failures change nothing.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.resource.flower.FlowerManager;

/**
 * 花朵加载监听器
 */
class ContactsFlowerListener implements FlowerManager.LoadCallback {
    private final ContactListFragment fragment;

    ContactsFlowerListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(int i) {
        if (i == 2) {
            fragment.personAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {
    }
}
