/*
 * Passes every finished background load result to the shared status parser, with the activity
 * reached through the phone and email loader callbacks' outer reference.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class PhoneEditLoadListener implements DataLoader.OnCompleteListener {

    final PersonEmailPhoneEditActivity.PhoneEmailLoaderCallbacks host;

    PhoneEditLoadListener(PersonEmailPhoneEditActivity.PhoneEmailLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        DataParser.parseResultStatus(host.outer.activity, result);
    }
}
