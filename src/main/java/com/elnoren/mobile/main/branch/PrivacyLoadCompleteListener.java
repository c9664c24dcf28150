/*
 * Completion hook for the privacy-list loader in PersonalSettingActivity. It parses the raw Result
 * into PersonalPrivacy items, using as context the activity it reaches through the owning
 * callbacks' outer reference.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class PrivacyLoadCompleteListener
        implements DataLoader.OnCompleteListener {

    final PersonalSettingActivity.PrivacyListLoaderCallbacks owner;

    PrivacyLoadCompleteListener(PersonalSettingActivity.PrivacyListLoaderCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseList4(this.owner.outer.activity, result, PersonalPrivacy.class);
    }
}
