/*
 * Hands a user's stored copies of the given resources, plus everything nested inside any folder
 * among them, to the DAO in one markDeletedAll batch on a worker thread, then posts FolderSyncDone
 * with the collected list. Matching is by cataid and key against the user's stored entries.
 * Entries with cataid "100000017" are queued as folders, and their contents are walked
 * breadth-first.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

class FolderSyncTask implements Runnable {
    final ResourceManager manager;
    final Context context;
    final UserInfo user;
    final List resources;
    final ResourceManager.ResourceListCallback callback;

    FolderSyncTask(ResourceManager manager, Context context, UserInfo user, List resources, ResourceManager.ResourceListCallback callback) {
        this.manager = manager;
        this.context = context;
        this.user = user;
        this.resources = resources;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<Resource> removed = new ArrayList<>();
        ResourceDao dao = ResourceDao.getInstance(this.context);
        List<Resource> stored = dao.queryByOwner(this.user.getId());
        Queue<Resource> folders = new ArrayDeque<>();
        // Each incoming resource matches at most one stored entry, and that entry leaves the
        // candidate list so it cannot match again. The incoming object, not the stored one, joins
        // the result after taking this user's owner and unit id.
        for (Resource resource : (List<Resource>) this.resources) {
            Iterator<Resource> iterator = stored.iterator();
            while (iterator.hasNext()) {
                Resource storedResource = iterator.next();
                if ((StringUtils3.isEqual(resource.getCataid(), storedResource.getCataid())) && (StringUtils3.isEqual(resource.getKey(), storedResource.getKey()))) {
                    resource.setOwner(this.user.getId());
                    resource.setUnitId(this.user.getUnitId());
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
            // Example: folder A with cfid 5 is queued. Stored entries whose cfid is 5, say file B
            // and folder C with cfid 8, are collected, and C is queued, so entries with cfid 8
            // follow on the next pass. Each pass removes what it collects from the stored list, so
            // no entry is added twice and the loop ends once no queued folder has children left.
            FolderInfo folderInfo = (FolderInfo) folders.poll().getContents();
            Iterator<Resource> iterator = stored.iterator();
            while (iterator.hasNext()) {
                Resource resource = iterator.next();
                if (resource.getCfid() == folderInfo.getCfid()) {
                    resource.setOwner(this.user.getId());
                    resource.setUnitId(this.user.getUnitId());
                    removed.add(resource);
                    if (StringUtils3.isEqual(resource.getCataid(), "100000017"))
                        folders.add(resource);
                    iterator.remove();
                }
            }
        }
        dao.markDeletedAll(removed);
        ResourceManager.mainHandler.post(new FolderSyncDone(this, removed));
    }
}
