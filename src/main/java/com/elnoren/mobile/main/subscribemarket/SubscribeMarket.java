/*
 * Process-wide observer registry. Screens register a ResourceObserver, and each change posted
 * through notifyChannelChanged, updateState or notifyResourceChanged reaches every registered
 * observer. Each observer gets both callbacks in turn.
 */
package com.elnoren.mobile.main.subscribemarket;

import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.rss.RssChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open market screens in step: a subscription change made on one is passed to the
 * observers of all.
 */
public class SubscribeMarket {
    private static SubscribeMarket instance;
    private final List<ResourceObserver> observers = new ArrayList<ResourceObserver>();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized SubscribeMarket getInstance() {
        if (instance == null) {
            instance = new SubscribeMarket();
        }
        return instance;
    }

    public void registerObserver(ResourceObserver observer) {
        // Null and already registered observers are ignored, so each observer is called once per
        // change.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(ResourceObserver observer) {
        observers.remove(observer);
    }

    public void notifyChannelChanged(RssChannelInfo channel) {
        notifyResourceChanged(channel);
    }

    public void updateState(IResourceInfo resourceInfo) {
        notifyResourceChanged(resourceInfo);
    }

    public void notifyResourceChanged(IResourceInfo resourceInfo) {
        // Iterating over a copy lets an observer unregister itself inside a callback without a
        // ConcurrentModificationException.
        for (ResourceObserver observer : new ArrayList<ResourceObserver>(observers)) {
            observer.onResourceChanged(resourceInfo);
            observer.onResourceInfoChanged(resourceInfo);
        }
    }
}
