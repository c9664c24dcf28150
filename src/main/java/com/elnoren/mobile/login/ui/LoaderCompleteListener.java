/*
 * Completion hook attached to the ban request's DataLoader. It uses the application context rather
 * than the fragment's, so parsing does not depend on the fragment still being attached. The
 * callbacks reference is kept but not read here.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.core.CoreApplication;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Reads the ban request's status and message in the background.
 */
class LoaderCompleteListener implements DataLoader.OnCompleteListener {
    final UserInfoFragment.SignBanLoaderCallbacks callbacks;

    LoaderCompleteListener(UserInfoFragment.SignBanLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(CoreApplication.getAppContext(), result);
    }
}
