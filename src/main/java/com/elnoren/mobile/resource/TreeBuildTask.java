/*
 * Rebuilds the resource tree from the cache: reads the current user's stored resources and
 * arranges them under a fresh root.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;

import java.util.List;

class TreeBuildTask implements Runnable {
    final ResourceManager owner;
    final Context appContext;

    TreeBuildTask(ResourceManager owner, Context appContext) {
        this.owner = owner;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        List<Resource> store = ResourceDao.getInstance(appContext).queryByOwner(ResourceManager.currentUser.getId());
        // Filled locally and posted afterward, so the shared root changes only once the tree is
        // complete.
        Resource rootResource = ResourceManager.createRootResource();
        ResourceManager.buildTree(rootResource, store);
        ResourceManager.mainHandler.post(new TreeApplyTask(this, rootResource));
    }
}
