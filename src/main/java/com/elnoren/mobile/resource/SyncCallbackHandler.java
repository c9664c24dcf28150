package com.elnoren.mobile.resource;

class SyncCallbackHandler implements ResourceManager.BooleanCallback {

    final ResourceNavigator owner;
    final Resource resource;

    SyncCallbackHandler(ResourceNavigator o, Resource res) {
        this.owner = o;
        this.resource = res;
    }

    @Override
    public void onResult(boolean refreshed) {
        owner.openResourceWithOptions(resource, false);
    }
}
