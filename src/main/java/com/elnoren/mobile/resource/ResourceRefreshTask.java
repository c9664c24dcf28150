/*
 * Runnable wrapper that calls ResourceOpener.refreshResource for one resource when run.
 */
package com.elnoren.mobile.resource;

class ResourceRefreshTask implements Runnable {

    final ResourceOpener owner;
    final Resource resource;

    ResourceRefreshTask(ResourceOpener n, Resource res) {
        this.owner = n;
        this.resource = res;
    }

    @Override
    public void run() {
        owner.refreshResource(resource);
    }
}
