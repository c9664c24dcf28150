/*
 * Loader completion listener for a sex update, built on the non-support DataLoader interface. It
 * passes each result to DataParser.parseResultStatus with the activity of the UpdateCallback's
 * owner.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class PersonSexStatusListener implements DataLoader.OnCompleteListener {

    final PersonSexEditActivity.UpdateCallback holder;

    PersonSexStatusListener(PersonSexEditActivity.UpdateCallback owner) {
        holder = owner;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        DataParser.parseResultStatus(holder.owner.activity, result);
    }
}
