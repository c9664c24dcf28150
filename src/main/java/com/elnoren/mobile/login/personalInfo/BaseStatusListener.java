/*
 * Loader completion listener that passes each result to DataParser.parseResultStatus, together
 * with the activity it reaches through the holder's owner fragment.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class BaseStatusListener implements DataLoader.OnCompleteListener {

    final BaseListFragment.BaseLoaderHolder holder;

    BaseStatusListener(BaseListFragment.BaseLoaderHolder owner) {
        this.holder = owner;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseResultStatus(holder.owner.activity, result);
    }
}
