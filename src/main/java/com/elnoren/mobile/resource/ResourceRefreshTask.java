package com.elnoren.mobile.resource;

class ResourceRefreshTask implements Runnable {

    final ResourceNavigator owner;
    final Resource resource;

    ResourceRefreshTask(ResourceNavigator n, Resource res) {
        this.owner = n;
        this.resource = res;
    }

    @Override
    public void run() {
        owner.refreshResource(resource);
    }
}
