/*
 * Loader completion hook that, in the background completion callback, parses the loader result as
 * a list of InvitePersonInfo, using the activity reached through the parent callbacks' outer
 * reference.
 */
package com.elnoren.mobile.settings;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class InviteListCompleteListener implements DataLoader.OnCompleteListener {
    final InviteFriend2AppActivity.InviteLoaderCallbacks parent;

    InviteListCompleteListener(InviteFriend2AppActivity.InviteLoaderCallbacks parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        DataParser.parseList(parent.outer.activity, result, InvitePersonInfo.class);
    }
}
