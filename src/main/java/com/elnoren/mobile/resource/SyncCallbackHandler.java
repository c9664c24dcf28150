/*
 * After a sync, reopens the resource through openResourceWithOptions with false, whatever the
 * refreshed result was.
 */
package com.elnoren.mobile.resource;

class SyncCallbackHandler implements ResourceManager.BooleanCallback {

    final ResourceOpener owner;
    final Resource resource;

    SyncCallbackHandler(ResourceOpener o, Resource res) {
        this.owner = o;
        this.resource = res;
    }

    @Override
    public void onResult(boolean refreshed) {
        owner.openResourceWithOptions(resource, false);
    }
}
