/*
 * Loader completion listener for the managed-group list. It passes each result with the Group
 * class to DataParser.parseList, using the activity of the callbacks' owner fragment.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class ManagedGroupLoadListener implements DataLoader.OnCompleteListener {

    final ManagedGroupListFragment.ManagedGroupLoaderCallbacks holder;

    ManagedGroupLoadListener(ManagedGroupListFragment.ManagedGroupLoaderCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        DataParser.parseList(holder.owner.activity, result, Group.class);
    }
}
