/*
 * Final step of opening a resource that maps to an Intent: starts the Intent and resets the
 * opener's pending, current and opening state.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;

class IntentResultCallback implements ResourceOpener.ResourceCallback {

    final ResourceOpener owner;
    final Intent intent;

    IntentResultCallback(ResourceOpener o, Intent i) {
        this.owner = o;
        this.intent = i;
    }

    @Override
    public void onResource(Resource res) {
        owner.startIntent(intent);
        owner.pendingResource = null;
        owner.currentResource = null;
        owner.opening = false;
        // The access is recorded after the state has been reset.
        ResourceOpener.recordAccess(owner.activity, res);
    }
}
