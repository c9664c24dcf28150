package com.elnoren.mobile.main.subscribemarket;

import com.elnoren.mobile.IResourceInfo;

/**
 * Told when a resource or channel of the market is subscribed or unsubscribed; an observer
 * overrides the call it needs.
 */
public class ResourceObserver {

    public void onResourceChanged(IResourceInfo resourceInfo) {
    }

    public void onResourceInfoChanged(IResourceInfo resourceInfo) {
    }
}
