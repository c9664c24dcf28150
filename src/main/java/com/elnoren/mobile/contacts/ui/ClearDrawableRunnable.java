/*
 * Runnable that removes every compound drawable from the fragment's title text view by passing
 * zero for all four resource ids.
 */
package com.elnoren.mobile.contacts.ui;

class ClearDrawableRunnable implements Runnable {
    final PersonListFragment fragment;

    ClearDrawableRunnable(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
