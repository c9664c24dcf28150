/*
 * Removes all four compound drawables from the fragment's title view when run.
 */
package com.elnoren.mobile.contacts.ui;

class ResetDrawableRunnable implements Runnable {
    final ContactPersonListFragment owner;

    ResetDrawableRunnable(ContactPersonListFragment contactPersonListFragment) {
        this.owner = contactPersonListFragment;
    }

    @Override
    public void run() {
        this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
