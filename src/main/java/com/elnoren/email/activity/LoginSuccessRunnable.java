package com.elnoren.email.activity;

/**
 * Runs on the UI thread after a successful login: it closes the loading dialog and then opens the
 * home page.
 */
class LoginSuccessRunnable implements Runnable {
    final LoginCallback owner;

    LoginSuccessRunnable(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.activity.dismissLoadingDialog();
        owner.task.activity.toHomePage();
    }
}
