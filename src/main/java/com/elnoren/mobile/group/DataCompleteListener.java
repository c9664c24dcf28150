package com.elnoren.mobile.group;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Parses the replies of the group file folder picker on the loader's thread: the folder list into
 * resources, the save into its status.
 */
class DataCompleteListener implements DataLoader.OnCompleteListener {
    final GroupResourceSelectActivity activity;

    DataCompleteListener(GroupResourceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (id == GroupResourceSelectActivity.LOADER_LIST_ID) {
            activity.handleParseResult(result);
        } else {
            DataParser.parseResultStatus(activity, result);
        }
    }
}
