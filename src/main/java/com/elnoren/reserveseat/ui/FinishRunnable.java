package com.elnoren.reserveseat.ui;

/**
 * Closes the sign-in screen with the result of the sign-in status.
 */
class FinishRunnable implements Runnable {

    final QRcodeVerifyActivity.SignInLoaderCallbacks callbacks;
    final int status;

    FinishRunnable(QRcodeVerifyActivity.SignInLoaderCallbacks callbacks, int status) {
        this.callbacks = callbacks;
        this.status = status;
    }

    @Override
    public void run() {
        callbacks.host.finishWithResult(status);
    }
}
