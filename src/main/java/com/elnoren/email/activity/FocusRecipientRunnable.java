/*
 * Moves input focus to the recipient field when run, which requires the UI thread because it
 * touches a view.
 */
package com.elnoren.email.activity;

class FocusRecipientRunnable implements Runnable {

    final EditEmailActivity activity;

    FocusRecipientRunnable(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.receiverView.requestFocus();
    }
}
