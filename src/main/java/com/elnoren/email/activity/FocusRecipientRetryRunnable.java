/*
 * Moves input focus to the recipient field when run. It touches a view, so it has to run on the UI
 * thread.
 */
package com.elnoren.email.activity;

class FocusRecipientRetryRunnable implements Runnable {

    final EditEmailActivity activity;

    FocusRecipientRetryRunnable(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.receiverView.requestFocus();
    }
}
