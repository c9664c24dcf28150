package com.elnoren.mobile.resource;

import android.content.Intent;

class IntentResultCallback implements ResourceNavigator.ResourceCallback {

    final ResourceNavigator owner;
    final Intent intent;

    IntentResultCallback(ResourceNavigator o, Intent i) {
        this.owner = o;
        this.intent = i;
    }

    @Override
    public void onResource(Resource res) {
        owner.startIntent(intent);
        owner.pendingResource = null;
        owner.currentResource = null;
        owner.opening = false;
        ResourceNavigator.recordAccess(owner.activity, res);
    }
}
