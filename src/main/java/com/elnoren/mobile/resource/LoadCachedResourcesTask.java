/*
 * Reads the folder resources owned by the user from the local cache on a worker thread. It then
 * posts to ResourceManager.mainHandler so NotifyCachedResourcesTask delivers them on the main
 * thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.resource.cache.ResourceDao;

import java.util.List;

/*
     * 读取缓存资源
     */
class LoadCachedResourcesTask implements Runnable {

    final ResourceManager manager;

    final Context context;

    final UserInfo user;

    /**
     * NotifyCachedResourcesTask checks this activity; if it has been destroyed by the time the
     * result arrives, the callback is skipped.
     */
    final Context callbackContext;

    final ResourceManager.OwnerLoadCallback callback;

    LoadCachedResourcesTask(final ResourceManager _parent, final Context _context, final UserInfo _user,
                            final Context _callbackContext, final ResourceManager.OwnerLoadCallback _callback) {
        this.manager = _parent;
        this.context = _context;
        this.user = _user;
        this.callbackContext = _callbackContext;
        this.callback = _callback;
    }

    @Override
    public void run() {
        List<Resource> resources = ResourceDao.getInstance(this.context).queryFoldersByOwner(this.user.getId());
        ResourceManager.mainHandler.post(new NotifyCachedResourcesTask(this, resources));
    }

}
