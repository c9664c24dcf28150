/*
 * Loads every cached resource the user owns on a worker thread. If a RootLoadCallback was given,
 * it posts NotifyResourcesTask to the main handler to deliver the list.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.resource.cache.ResourceDao;

import java.util.List;

/*
     * 读取用户的资源
     */
class LoadResourcesTask implements Runnable {

    final ResourceManager manager;

    final Context context;

    final UserInfo user;

    final ResourceManager.RootLoadCallback callback;

    /**
     * If this activity is destroyed before delivery, NotifyResourcesTask skips the callback.
     */
    final Context callbackContext;

    LoadResourcesTask(final ResourceManager _manager, final Context _context, final UserInfo _user,
                      final ResourceManager.RootLoadCallback _callback,
                      final Context _callbackContext) {
        this.manager = _manager;
        this.context = _context;
        this.user = _user;
        this.callback = _callback;
        this.callbackContext = _callbackContext;
    }

    @Override
    public void run() {
        List<Resource> resources = ResourceDao.getInstance(this.context).queryByOwner(this.user.getId());
        // With no callback, the result is discarded after the query.
        if (this.callback != null) {
            ResourceManager.mainHandler.post(new NotifyResourcesTask(this, resources));
        }
    }

}
