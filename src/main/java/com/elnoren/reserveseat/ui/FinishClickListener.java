package com.elnoren.reserveseat.ui;

import android.view.View;

/**
 * A tap on the result closes the sign-in screen at once with the sign-in status.
 */
class FinishClickListener implements View.OnClickListener {
    final QRcodeVerifyActivity.SignInLoaderCallbacks owner;
    final int status;

    FinishClickListener(QRcodeVerifyActivity.SignInLoaderCallbacks owner, int status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        owner.finishWithResult(status);
    }
}
