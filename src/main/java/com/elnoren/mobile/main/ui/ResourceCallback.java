/*
 * When resource red counts change, calls the activity's checkFinishing unless the screen is
 * already finishing.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.resource.ResourceRedCountManager;

class ResourceCallback implements ResourceRedCountManager.ResourceCountListener {
    final MainTabActivity activity;

    ResourceCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceCountChanged() {
        if (!activity.isFinishing()) {
            activity.checkFinishing();
        }
    }
}
