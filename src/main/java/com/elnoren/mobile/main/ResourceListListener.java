/*
 * Receives course lists for ResourceWatcher, copies them into the owner's list, builds a tree
 * under a fresh root resource that becomes currentResource, and passes the list to the callback.
 */
package com.elnoren.mobile.main;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.MyCourseManager.CourseLoadListener;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

class ResourceListListener implements CourseLoadListener {
    final ResourceWatcher owner;

    ResourceListListener(ResourceWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onLoaded(List<Resource> resources) {
        owner.loading = false;
        owner.resources.clear();
        owner.resources.addAll(resources);
        Resource currentResource = MyCourseManager.createRootResource();
        MyCourseManager.buildResourceTree(currentResource, resources);
        owner.currentResource = currentResource;
        // An empty list while loadFailed is still false removes this listener, so later loads no
        // longer reach the watcher; the callback still runs for this one.
        if (owner.resources.isEmpty() && !owner.loadFailed) {
            owner.unregisterListeners();
        }
        owner.callback.onResult(owner.resources);
    }
}
