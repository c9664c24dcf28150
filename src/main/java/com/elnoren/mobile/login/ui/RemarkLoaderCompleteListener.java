/*
 * Loader completion callback that passes the loader's Result to DataParser.parseList with
 * PersonGroup as the element class. It uses the activity reached through the RemarkLoaderCallback
 * holder.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class RemarkLoaderCompleteListener implements DataLoader.OnCompleteListener {

    final UserRemarkActivity.RemarkLoaderCallback holder;

    RemarkLoaderCompleteListener(UserRemarkActivity.RemarkLoaderCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseList(holder.outer.activity, result, PersonGroup.class);
    }
}
