/*
 * Completion hook for the ban request's DataLoader; it parses the status of the result in the
 * background, before the result is delivered.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.core.CoreApplication;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Reads the status of the ban request, in the background.
 */
class LoadCompleteListener implements DataLoader.OnCompleteListener {

    final PersonInfoFragment.BanLoaderCallbacks callbacks;

    LoadCompleteListener(PersonInfoFragment.BanLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Uses the application context, which does not depend on the fragment being attached.
        DataParser.parseResultStatus(CoreApplication.getAppContext(), result);
    }
}
