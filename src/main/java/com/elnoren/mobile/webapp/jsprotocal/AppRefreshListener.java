/*
 * Load callback that SubscribeTask2 passes to ResourceManager.submitResource. Whatever the outcome
 * flag or content, onResult asks ResourceManager to refresh all resources.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager;

class AppRefreshListener implements ResourceManager.ResourceLoadCallback {
    final SubscribeTask2 owner;

    AppRefreshListener(SubscribeTask2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Context context, boolean isResult, String content) {
        ResourceManager.getInstance().refreshAll(context);
    }
}
