package com.elnoren.reserveseat.ui;

/**
 * Closes the sign-in screen with the sign-in status once the result has been shown.
 */
class FinishRunnable implements Runnable {
    final QRcodeVerifyActivity.SignInLoaderCallbacks owner;
    final int status;

    FinishRunnable(QRcodeVerifyActivity.SignInLoaderCallbacks owner, int status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        owner.finishWithResult(status);
    }
}
