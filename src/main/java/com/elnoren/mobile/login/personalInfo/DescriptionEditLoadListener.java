/*
 * Passes every finished background load result to the shared status parser, together with the
 * activity reached through the description loader callbacks' outer reference.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class DescriptionEditLoadListener implements DataLoader.OnCompleteListener {

    final PersonDescriptionEditActivity.DescriptionLoaderCallbacks host;

    DescriptionEditLoadListener(PersonDescriptionEditActivity.DescriptionLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        DataParser.parseResultStatus(host.outer.activity, result);
    }
}
