/*
 * Observer on ResourceManager for UserResourceLoader: both end-of-load and change notifications
 * set the owner's loadFailed flag and reload the root folder through registerUpdates.
 */
package com.elnoren.mobile.main;

import com.elnoren.mobile.resource.ResourceManager.ResourceObserver;

class UserResourceChangeListener implements ResourceObserver {
    final UserResourceLoader owner;

    UserResourceChangeListener(UserResourceLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart() { }

    @Override
    public void onLoadEnd() {
        owner.loadFailed = true;
        owner.registerUpdates();
    }

    @Override
    public void onChanged() {
        owner.loadFailed = true;
        owner.registerUpdates();
    }
}
