/*
 * Retry button handler that ResourceLoadListener creates when a load fails; a tap calls
 * unloadResources on that listener's fragment.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ResourceLoadListener owner;

    RetryClickListener(ResourceLoadListener resourceLoadListener) {
        this.owner = resourceLoadListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.unloadResources();
    }
}
