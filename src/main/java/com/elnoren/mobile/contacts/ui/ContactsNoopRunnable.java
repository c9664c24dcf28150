/*
 * Runnable whose run does nothing; it only holds the fragment passed to its constructor.
 */
package com.elnoren.mobile.contacts.ui;

/**
 * 空 Runnable，本身无操作。
 */
class ContactsNoopRunnable implements Runnable {
    private final ContactListFragment fragment;

    ContactsNoopRunnable(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
