/*
 * Passes every finished background load result to the shared status parser, with the activity
 * reached through the code loader callbacks' outer reference.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class EmailEditLoadListener implements DataLoader.OnCompleteListener {

    final PersonEmailPhoneEditActivity.CodeLoaderCallbacks host;

    EmailEditLoadListener(PersonEmailPhoneEditActivity.CodeLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        DataParser.parseResultStatus(host.outer.activity, result);
    }
}
