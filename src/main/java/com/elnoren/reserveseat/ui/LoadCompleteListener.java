/*
 * Called by DataLoader when the sign-in load completes. It passes the reply to
 * DataParser.parseResultStatus with the sign-in screen as context.
 */
package com.elnoren.reserveseat.ui;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

/**
 * Reads the sign-in reply's status and message in the background.
 */
class LoadCompleteListener implements DataLoader.OnCompleteListener {

    /**
     * Gives access to the sign-in screen through callbacks.host.
     */
    final QRcodeVerifyActivity.SignInLoaderCallbacks callbacks;

    LoadCompleteListener(QRcodeVerifyActivity.SignInLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseResultStatus(callbacks.host, data);
    }
}
