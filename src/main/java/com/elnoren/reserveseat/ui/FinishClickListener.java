package com.elnoren.reserveseat.ui;

import android.view.View;

/**
 * A tap closes the sign-in screen before the delay is over.
 */
class FinishClickListener implements View.OnClickListener {

    final QRcodeVerifyActivity.SignInLoaderCallbacks callbacks;
    final int status;

    FinishClickListener(QRcodeVerifyActivity.SignInLoaderCallbacks callbacks, int status) {
        this.callbacks = callbacks;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        callbacks.host.finishWithResult(status);
    }
}
