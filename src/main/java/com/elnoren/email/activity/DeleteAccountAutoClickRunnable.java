/*
 * Simulates a click on the account list's first row, so DeleteAccountItemClickListener selects the
 * first account without user input.
 */
package com.elnoren.email.activity;

class DeleteAccountAutoClickRunnable implements Runnable {

    final DeleteAccountActivity activity;

    DeleteAccountAutoClickRunnable(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getChildAt(0) is the first child view currently attached to the list, paired with
        // position 0 and that row's item id.
        activity.accountListView.performItemClick(activity.accountListView.getChildAt(0), 0, activity.accountListView.getItemIdAtPosition(0));
    }
}
