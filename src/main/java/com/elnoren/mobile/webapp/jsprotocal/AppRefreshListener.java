package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager2;

/**
 * Refreshes every resource once the local sync reports back, whether it succeeded or not.
 */
class AppRefreshListener implements ResourceManager2.ResourceLoadCallback {
    final SubscribeTask2 owner;

    AppRefreshListener(SubscribeTask2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Context context, boolean isResult, String content) {
        ResourceManager2.getInstance().refreshAll(context);
    }
}
