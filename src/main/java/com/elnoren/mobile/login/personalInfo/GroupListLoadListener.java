/*
 * Loader completion listener for the created-group list. It passes each result with the Group
 * class to DataParser.parseList, using the activity reached through the holder's owner.
 */
package com.elnoren.mobile.login.personalInfo;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class GroupListLoadListener implements DataLoader.OnCompleteListener {

    final AddedGroupFragment.CreatedGroupLoaderHolder holder;

    GroupListLoadListener(AddedGroupFragment.CreatedGroupLoaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleteInBackground(int i, Result result) {
        DataParser.parseList(holder.owner.activity, result, Group.class);
    }
}
