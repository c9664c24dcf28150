package com.elnoren.reserveseat.ui;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

/**
 * Reads the sign-in reply's status and message on the loader's background thread.
 */
class LoadCompleteListener implements DataLoader.OnCompleteListener {
    final QRcodeVerifyActivity.SignInLoaderCallbacks owner;

    LoadCompleteListener(QRcodeVerifyActivity.SignInLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int loadId, Result data) {
        DataParser.parseResultStatus(owner.host(), data);
    }
}
