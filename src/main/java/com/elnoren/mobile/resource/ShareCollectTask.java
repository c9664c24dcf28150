/*
 * Copies one resource into another owner's folder on a worker thread. If an entry with the
 * resource's current owner, cataid and key already exists, it posts ShareCollectExisting and
 * stops. Otherwise it saves a copy under newOwner and newCfid and posts ShareCollectDone, which
 * starts the server upload.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;

import java.util.ArrayList;
import java.util.List;

class ShareCollectTask implements Runnable {
    final ResourceManager manager;
    final Resource resource;
    final Context context;
    final Context activityContext;
    final ResourceManager.OperationCallback callback;
    final String newOwner;
    final long newCfid;
    final String unitId;

    ShareCollectTask(ResourceManager manager, Resource resource, Context context, Context activityContext, ResourceManager.OperationCallback callback, String newOwner, long newCfid, String unitId) {
        this.manager = manager;
        this.resource = resource;
        this.context = context;
        this.activityContext = activityContext;
        this.callback = callback;
        this.newOwner = newOwner;
        this.newCfid = newCfid;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        List list = new ArrayList<>();
        list.add(this.resource);
        ResourceDao dao = ResourceDao.getInstance(this.context);
        if (dao.findResource(this.resource.getOwner(), this.resource.getCataid(), this.resource.getKey()) != null) {
            ResourceManager.mainHandler.post(new ShareCollectExisting(this, list));
            return;
        }
        // Any earlier entry of newOwner with the same cataid and key is deleted before the save.
        dao.deleteResource(this.newOwner, this.resource.getCataid(), this.resource.getKey());
        String owner = this.resource.getOwner();
        long cfid = this.resource.getCfid();
        // These values apply only to the save. Afterwards owner and cfid return to their earlier
        // values and _flag is set to 0, while order keeps the value from getNextOrder.
        // ShareUploadTask therefore reads newOwner and newCfid from the task, not from the
        // resource.
        this.resource.setOwner(this.newOwner);
        this.resource.setCfid(this.newCfid);
        this.resource.setOrder(dao.getNextOrder());
        this.resource.set_flag(1);
        dao.saveResource(this.resource);
        this.resource.setOwner(owner);
        this.resource.setCfid(cfid);
        this.resource.set_flag(0);
        ResourceManager.mainHandler.post(new ShareCollectDone(this, list, dao));
    }
}
