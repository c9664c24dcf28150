package com.elnoren.mobile.resource;

class ResourceLoadTask implements Runnable {

    final ResourceNavigator owner;
    final Resource resource;
    final boolean forceRefresh;
    final ResourceNavigator.ResourceCallback callback;

    ResourceLoadTask(ResourceNavigator n, Resource res, boolean fr, ResourceNavigator.ResourceCallback cb) {
        this.owner = n;
        this.resource = res;
        this.forceRefresh = fr;
        this.callback = cb;
    }

    @Override
    public void run() {
        if (!owner.requiresLogin(resource, forceRefresh)) {
            owner.handler.post(new LoadCallbackTask(this));
        }
    }
}
