package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Sets the title's right drawable to an up arrow when showUp is true, and otherwise clears
 * all of its drawables.
 */
class SortArrowRunnable implements Runnable {
    final ContactsListFragment2 fragment;
    final boolean showUp;

    SortArrowRunnable(ContactsListFragment2 contactsListFragment, boolean showUp) {
        this.fragment = contactsListFragment;
        this.showUp = showUp;
    }

    @Override
    public void run() {
        if (this.showUp) {
            this.fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
        } else {
            this.fragment.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
