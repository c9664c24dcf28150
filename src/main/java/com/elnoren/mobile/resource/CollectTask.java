/*
 * Stores one resource under a given user and folder on a worker thread, then reports the outcome
 * through ResourceManager.mainHandler. If the DAO already holds an entry for the user, cataid and
 * key, nothing is written and CollectSuccessNotify reports success. Otherwise the resource is
 * saved and CollectResultNotify carries the boolean returned by saveResource. Nothing is posted
 * when the callback is null.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

class CollectTask implements Runnable {
    final ResourceManager manager;
    final Context context;
    final UserInfo user;
    final Resource resource;
    final ResourceManager.ResourceLoadCallback callback;
    final String successMessage;
    /**
     * Folder id written onto the saved entry; it replaces the resource's own cfid only for the
     * duration of the save.
     */
    final long cfid;
    final String failMessage;

    CollectTask(ResourceManager manager, Context context, UserInfo user, Resource resource, ResourceManager.ResourceLoadCallback callback, String successMessage, long cfid, String failMessage) {
        this.manager = manager;
        this.context = context;
        this.user = user;
        this.resource = resource;
        this.callback = callback;
        this.successMessage = successMessage;
        this.cfid = cfid;
        this.failMessage = failMessage;
    }

    @Override
    public void run() {
        if (ResourceDao.getInstance(this.context).existsResource(this.user.getId(), this.resource.getCataid(), this.resource.getKey())) {
            if (this.callback != null) {
                ResourceManager.mainHandler.post(new CollectSuccessNotify(this));
            }
            return;
        }
        // save a copy for the user, then restore the original fields
        long oldCfid = this.resource.getCfid();
        String oldOwner = this.resource.getOwner();
        String oldUnitId = this.resource.getUnitId();
        int oldOrder = this.resource.getOrder();
        this.resource.setCfid(this.cfid);
        this.resource.setOwner(this.user.getId());
        this.resource.setUnitId(this.user.getUnitId());
        // The order value for the new entry comes from the DAO rather than from the resource, so
        // the caller's order is never stored here.
        this.resource.setOrder(ResourceDao.getInstance(this.context).getNextOrder());
        boolean saved = ResourceDao.getInstance(this.context).saveResource(this.resource);
        // Restoring runs whether or not the save succeeded, so a failed save still leaves the
        // resource as the caller passed it.
        this.resource.setCfid(oldCfid);
        this.resource.setOwner(oldOwner);
        this.resource.setUnitId(oldUnitId);
        this.resource.setOrder(oldOrder);
        if (this.callback != null)
            ResourceManager.mainHandler.post(new CollectResultNotify(this, saved));
    }
}
