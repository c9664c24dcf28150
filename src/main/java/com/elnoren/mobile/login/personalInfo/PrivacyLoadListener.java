/*
 * Loader completion listener for the privacy request. It passes each result, with the
 * PersonalPrivacy class, to DataParser.parseList4, using the activity of the
 * ActionLoaderCallbacks' owner fragment.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class PrivacyLoadListener implements DataLoader.OnCompleteListener {

    final HisActivesFragment.ActionLoaderCallbacks holder;

    PrivacyLoadListener(HisActivesFragment.ActionLoaderCallbacks owner) {
        holder = owner;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        DataParser.parseList4(holder.owner.activity, result, PersonalPrivacy.class);
    }
}
