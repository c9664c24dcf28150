/*
 * Checks on a worker thread whether the user has a stored resource with the given cataid and key,
 * then posts the lookup result to ResourceExistsDone through ResourceManager.mainHandler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

class ResourceExistsTask implements Runnable {
    final ResourceManager manager;
    final Context context;
    final UserInfo user;
    final String cataid;
    final String key;
    final ResourceManager.ResourceToggleCallback callback;

    ResourceExistsTask(ResourceManager manager, Context context, UserInfo user, String cataid, String key, ResourceManager.ResourceToggleCallback callback) {
        this.manager = manager;
        this.context = context;
        this.user = user;
        this.cataid = cataid;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the found-or-null outcome reaches the callback; the Resource itself is not passed
        // on.
        Resource resource = ResourceDao.getInstance(this.context).findResource(this.user.getId(), this.cataid, this.key);
        ResourceManager.mainHandler.post(new ResourceExistsDone(this, resource));
    }
}
