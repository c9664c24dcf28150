/*
 * Loader completion listener for a name update, built on the non-support DataLoader interface. It
 * passes each result to DataParser.parseResultStatus with the activity of the UpdateCallback's
 * owner.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class PersonNameStatusListener implements DataLoader.OnCompleteListener {

    final PersonNameEditActivity.UpdateCallback holder;

    PersonNameStatusListener(PersonNameEditActivity.UpdateCallback owner) {
        this.holder = owner;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        DataParser.parseResultStatus(holder.owner.activity, result);
    }
}
