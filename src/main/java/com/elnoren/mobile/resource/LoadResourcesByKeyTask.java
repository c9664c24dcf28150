/*
 * Queries the local cache on a worker thread for the user's resources in the given category. It
 * then posts NotifyResourcesByKeyTask to ResourceManager.mainHandler, so the OwnerLoadCallback
 * receives the list on the main thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.resource.cache.ResourceDao;

import java.util.List;

/*
     * 读取指定分类的内容
     */
class LoadResourcesByKeyTask implements Runnable {

    final ResourceManager manager;

    final Context context;

    final UserInfo user;

    final String cataId;

    /**
     * Checked before delivery; if this activity is destroyed, the callback is suppressed, although
     * the query has already run.
     */
    final Context callbackContext;

    final ResourceManager.OwnerLoadCallback callback;

    LoadResourcesByKeyTask(final ResourceManager _parent, final Context _context, final UserInfo _user,
                           final String _cataId, final Context _callbackContext, final ResourceManager.OwnerLoadCallback _callback) {
        this.manager = _parent;
        this.context = _context;
        this.user = _user;
        this.cataId = _cataId;
        this.callbackContext = _callbackContext;
        this.callback = _callback;
    }

    @Override
    public void run() {
        List<Resource> resources = ResourceDao.getInstance(this.context).queryByCata(this.user.getId(), this.cataId);
        ResourceManager.mainHandler.post(new NotifyResourcesByKeyTask(this, resources));
    }

}
