/*
 * Reads the current user's saved resources from the local SubjectResourceDao on a background
 * thread, with no network call. It wraps them in a Result marked as status 1 and posts one
 * FolderNotifyTask per registered folder listener to the manager's handler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.Result;

import java.util.List;

class FolderLoadTask3 implements Runnable {
    final ResourceManager3 manager;
    final Context context;
    final UserInfo userInfo;
    final boolean isRefresh;

    FolderLoadTask3(ResourceManager3 manager, Context context, UserInfo userInfo, boolean isRefresh) {
        this.manager = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.isRefresh = isRefresh;
    }

    @Override
    public void run() {
        Result result = new Result();
        SubjectResourceDao subResDao = SubjectResourceDao.getInstance(context);
        List<Resource> allInDb = subResDao.findAllByUser(userInfo.getId());
        result.setData(allInDb);
        // A local read never reports failure here: status is always 1, whatever the query
        // returned.
        result.setStatus(1);

        // Each listener gets its own notifier, but all of them read the same Result object.
        for (ResourceManager3.FolderListener2 l : manager.folderListeners) {
            if (l != null) {
                manager.handler.post(new FolderNotifyTask(this, l, result));
            }
        }
    }
}
