package com.elnoren.email.activity;

/**
 * Runs on the UI thread after a successful switch: it closes the dialog, opens the home page and
 * finishes the switch screen.
 */
class SwitchAccountSuccessRunnable implements Runnable {
    final SwitchAccountLoginCallback owner;
    SwitchAccountSuccessRunnable(SwitchAccountLoginCallback owner3) {
        this.owner = owner3;
    }

    public void run() {
        this.owner.task.activity.dismissLoadingDialog();
        this.owner.task.activity.toHomePage();
        this.owner.task.activity.finish();
    }
}
