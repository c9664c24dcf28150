package com.elnoren.mobile.fanya;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands lists (missions, attachments) from one course screen to the next one that it opens, by
 * key, in this process.
 */
public class FanyaDataStore {

    private static final FanyaDataStore INSTANCE = new FanyaDataStore();

    private final Map<String, Object> values = new HashMap<String, Object>();

    public static FanyaDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
