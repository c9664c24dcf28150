/*
 * Keeps one lazily created instance mapping session id strings to CacheItem records. Each record
 * holds an Attachment, an optional View, a bounds array and the time it was stored. put replaces
 * the item for an id and then trims, and getAttachment reads by id. findItem searches by
 * attachment identity, detachViews drops every view reference but keeps the entries, and clear
 * empties the map. All methods except getAttachment lock the map itself.
 */
package com.elnoren.mobile.chat.util;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.Attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentViewCache {
    private static AttachmentViewCache instance;
    private Map<String, CacheItem> cache;

    private AttachmentViewCache() {
        cache = new HashMap<>();
    }

    public static AttachmentViewCache getInstance() {
        if (instance == null) {
            instance = new AttachmentViewCache();
        }
        return instance;
    }

    /**
     * A null attachment or an empty id is ignored. Each call builds a new item, so a view or
     * bounds set on the previous item for the same id are lost.
     */
    public void put(String sessionId, Attachment attachment) {
        if (attachment == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        synchronized (cache) {
            CacheItem item = new CacheItem();
            item.key = sessionId;
            item.attachment = attachment;
            item.time = System.currentTimeMillis();
            cache.put(sessionId, item);
            // Runs while still holding the map lock; Java monitors are reentrant, so the nested
            // synchronized block in trimCache does not block.
            trimCache();
        }
    }

    public Attachment getAttachment(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        // Reads the map without taking its lock, unlike put, findItem and trimCache.
        CacheItem item = cache.get(sessionId);
        return item == null ? null : item.attachment;
    }

    public CacheItem findItem(Attachment attachment) {
        if (attachment == null) {
            return null;
        }
        synchronized (cache) {
            for (CacheItem item : cache.values()) {
                // Compares by reference, so an equal but distinct Attachment object is not found.
                // If several ids hold the same attachment, the first one in the map's iteration
                // order is returned.
                if (item.attachment == attachment) {
                    return item;
                }
            }
        }
        return null;
    }

    private void trimCache() {
        if (cache.size() <= 100) {
            return;
        }
        synchronized (cache) {
            List<CacheItem> list = new ArrayList<>(cache.values());
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // TimeComparator sorts by ascending store time, so the first 60 items are the oldest.
            // For example, 101 items leave the 41 most recently put.
            Collections.sort(list, new TimeComparator(this));
            for (int i = 0; i < 60; i++) {
                CacheItem item = list.get(i);
                cache.remove(item.key);
            }
        }
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * Only the View reference is cleared; the attachment, bounds and time stay, so findItem still
     * returns the item afterwards.
     */
    public void detachViews() {
        synchronized (cache) {
            List<CacheItem> list = new ArrayList<>(cache.values());
            for (int i = 0; i < list.size(); i++) {
                CacheItem item = list.get(i);
                item.setView(null);
            }
        }
    }

    /**
     * key repeats the map key so trimCache can remove an item it found in a sorted list of values.
     */
    public class CacheItem {
        private String key;
        private Attachment attachment;
        private View view;
        private int[] bounds;
        long time;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public int[] getBounds() {
            return bounds;
        }

        public void setBounds(int[] bounds) {
            this.bounds = bounds;
        }
    }
}
