/*
 * Checks whether a resource needs login and, if it does not, posts a LoadCallbackTask to the
 * opener's handler to finish the open.
 */
package com.elnoren.mobile.resource;

class ResourceLoadTask implements Runnable {

    final ResourceOpener owner;
    final Resource resource;
    final boolean forceRefresh;
    final ResourceOpener.ResourceCallback callback;

    ResourceLoadTask(ResourceOpener n, Resource res, boolean fr, ResourceOpener.ResourceCallback cb) {
        this.owner = n;
        this.resource = res;
        this.forceRefresh = fr;
        this.callback = cb;
    }

    @Override
    public void run() {
        // When login is required nothing is posted, so this task never reaches the callback.
        if (!owner.requiresLogin(resource, forceRefresh)) {
            owner.handler.post(new LoadCallbackTask(this));
        }
    }
}
