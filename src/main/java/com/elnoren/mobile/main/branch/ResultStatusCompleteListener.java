/*
 * Completion hook for the privacy-status loader in PersonalSettingActivity. It parses the raw
 * Result as a status response, using the activity it reaches through the owner's outer reference.
 */
package com.elnoren.mobile.main.branch;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class ResultStatusCompleteListener
        implements DataLoader.OnCompleteListener {

    final PersonalSettingActivity.PrivacyStatusLoaderCallbacks owner;

    ResultStatusCompleteListener(PersonalSettingActivity.PrivacyStatusLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(this.owner.outer.activity, result);
    }
}
