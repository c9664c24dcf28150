/*
 * Parses a loader result into a Resource for ResourceFolderCreatorActivity, but only for two
 * specific loader ids. Results from any other id pass through untouched.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class FolderCreateResultListener implements DataLoader.OnCompleteListener {
    final ResourceFolderCreatorActivity activity;

    FolderCreateResultListener(ResourceFolderCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        switch (loaderId) {
            // Both ids share one parse path. A new loader that returns a folder needs its id added
            // here to be parsed.
            case 3857:
            case 3858: {
                DataParser.parseObject(activity, result, Resource.class);
                break;
            }
        }
    }
}
