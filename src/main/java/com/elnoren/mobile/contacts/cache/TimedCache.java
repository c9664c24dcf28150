/*
 * Process-wide key-value store in which an entry expires once more than its ttl (default 10 s) has
 * passed since its last write or non-removing read. Every put and get also sweeps out expired
 * entries. get removes the entry it returns, while getOrRemove(key, false) keeps it and refreshes
 * its time. Example: put at 0 s and peek at 8 s, and the entry lasts until after 18 s.
 */
package com.elnoren.mobile.contacts.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimedCache {
    private static TimedCache instance;
    private Map<String,CacheEntry> entries = new HashMap<>();
    public static TimedCache getInstance() {
        if(instance == null)
            instance = new TimedCache();
        return instance;
    }

    private TimedCache() {}
    public void put(String key,Object value) {
       putWithTtl(key, value, 0);
    }


    /**
     * A ttl of 0 or less keeps the 10 s default, which is what put uses.
     */
    public void putWithTtl(String key,Object value,int ttlMs) {
        evictExpired();
        CacheEntry entry = new CacheEntry();
        entry.value = value;
        entry.lastAccess = System.currentTimeMillis();
        if(ttlMs > 0)
            entry.ttlMillis = ttlMs;
        synchronized (entries) {
            entries.put(key,entry);
        }
    }

    public <T> T get(String key) {
       return getOrRemove(key, true);
    }

    public <T> T getOrRemove(String key,boolean remove) {
        CacheEntry entry;
        if(remove) {
            synchronized (entries) {
                entry = entries.remove(key);
            }
        }
        else {
            entry = entries.get(key);
            if(entry != null)
                entry.lastAccess = System.currentTimeMillis();
        }
        // The sweep runs after the lookup, so an entry past its ttl is still returned if no sweep
        // ran since it expired.
        evictExpired();
        return entry == null ? null : (T)entry.value;
    }

    private void evictExpired() {
        synchronized (entries) {
            Iterator<Map.Entry<String, CacheEntry>> it = entries.entrySet().iterator();
            long now = System.currentTimeMillis();
            while (it.hasNext()) {
                CacheEntry ce = it.next().getValue();
                if(now - ce.lastAccess > ce.ttlMillis) {
                    it.remove();
                }
            }
        }
    }

    private class CacheEntry {
        private Object value;
        private long lastAccess;
        private int ttlMillis = 10 * 1000;
    }
}
