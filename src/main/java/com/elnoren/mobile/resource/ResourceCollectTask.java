/*
 * Hands an owner's stored copies of the given resources, and everything nested inside any folder
 * among them, to the DAO in one markDeletedAll batch on a worker thread, then posts
 * ResourceCollectDone with the collected list. Matching uses cataid and key against the owner's
 * stored entries. Entries with cataid "100000017" count as folders, and a queue walks their
 * children breadth-first by cfid.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

class ResourceCollectTask implements Runnable {
    final ResourceManager manager;
    final Context context;
    final String owner;
    final List resources;
    final String unitId;
    /**
     * Kept apart from context; ResourceCollectDone and ResourceSyncDone check it with
     * isActivityDestroyed before touching the callback.
     */
    final Context activityContext;
    final ResourceManager.OperationCallback callback;

    ResourceCollectTask(ResourceManager manager, Context context, String owner, List resources, String unitId, Context activityContext, ResourceManager.OperationCallback callback) {
        this.manager = manager;
        this.context = context;
        this.owner = owner;
        this.resources = resources;
        this.unitId = unitId;
        this.activityContext = activityContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<Resource> removed = new ArrayList<>();
        ResourceDao dao = ResourceDao.getInstance(this.context);
        List<Resource> stored = dao.queryByOwner(this.owner);
        Queue<Resource> folders = new ArrayDeque<>();
        // For each incoming resource only the first stored match counts, and removing it from
        // stored keeps a later duplicate in the input from matching it again. The incoming object
        // takes the owner and unit id and is what joins the result.
        for (Resource resource : (List<Resource>) this.resources) {
            Iterator<Resource> iterator = stored.iterator();
            while (iterator.hasNext()) {
                Resource storedResource = iterator.next();
                if ((StringUtils3.isEqual(resource.getCataid(), storedResource.getCataid())) && (StringUtils3.isEqual(resource.getKey(), storedResource.getKey()))) {
                    resource.setOwner(this.owner);
                    resource.setUnitId(this.unitId);
                    removed.add(resource);
                    if (StringUtils3.isEqual(resource.getCataid(), "100000017"))
                        folders.add(resource);
                    iterator.remove();
                    break;
                }
            }
        }
        // walk the contents of removed folders, including nested folders
        while (folders.size() != 0) {
            // A folder whose cfid is 5 collects every stored entry with cfid 5. A nested folder
            // among them with cfid 8 is queued, so its own children are collected on a later pass.
            // Entries leave stored as they are collected, so none is added twice and the walk
            // ends.
            FolderInfo folderInfo = (FolderInfo) folders.poll().getContents();
            Iterator<Resource> iterator = stored.iterator();
            while (iterator.hasNext()) {
                Resource resource = iterator.next();
                if (resource.getCfid() == folderInfo.getCfid()) {
                    resource.setOwner(this.owner);
                    resource.setUnitId(this.unitId);
                    removed.add(resource);
                    if (StringUtils3.isEqual(resource.getCataid(), "100000017"))
                        folders.add(resource);
                    iterator.remove();
                }
            }
        }
        dao.markDeletedAll(removed);
        ResourceManager.mainHandler.post(new ResourceCollectDone(this, removed));
    }
}
