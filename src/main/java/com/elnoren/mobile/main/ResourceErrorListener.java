/*
 * Course-load callback for ResourceWatcher: on success and on error alike it sets the owner's
 * loadFailed flag and asks MyCourseManager to load courses again through registerListeners. The
 * start notification is ignored.
 */
package com.elnoren.mobile.main;

import com.elnoren.mobile.resource.MyCourseManager.CourseLoadCallback;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.loader.Result;

import java.util.List;

class ResourceErrorListener implements CourseLoadCallback {
    final ResourceWatcher owner;

    ResourceErrorListener(ResourceWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadSuccess(List<Resource> resources, String type,
                              Result result) {
        // With this flag set, ResourceListListener no longer removes itself when an empty list
        // arrives.
        owner.loadFailed = true;
        owner.registerListeners();
    }

    @Override
    public void onLoadError(String message) {
        owner.loadFailed = true;
        owner.registerListeners();
    }
}
