package com.elnoren.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A synchronized LRU cache backed by an access-ordered {@link LinkedHashMap}.
 */

public class LruCache<K,V> {
	private LinkedHashMap<K, V> map;
	private static final float LOAD_FACTOR = 0.75f;
	int maxSize;

	/**
	 * Construct an LRU cache.
	 * 
	 * @param maxSize
	 *            The number of elements to remember.
	 */
	public LruCache(int maxSize) {
		this.maxSize = maxSize;
		// Sized so that maxSize entries never trigger a rehash. For example maxSize 12 gives
		// ceil(16) + 1 = 17.
		int capacity = (int) Math.ceil(maxSize / LOAD_FACTOR) + 1;
		// The true argument orders by access, so get also refreshes recency. The eldest entry is
		// dropped once size exceeds maxSize.
		this.map = new LinkedHashMap<K, V>(capacity, LOAD_FACTOR, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
				return size() > LruCache.this.maxSize;
			}
		};
	}

	/**
	 * Get an item from the cache, or null if it's not present.
	 * 
	 * @param key
	 *            The requested key.
	 * @return Either an item that was added to the cache previously, or null.
	 */
	public synchronized V get(K key) {
		return map.get(key);
	}

	/**
	 * Add an item to the cache.
	 * 
	 * @param key
	 *            The key.
	 * @param value
	 *            The value.
	 */
	public synchronized void put(K key, V value) {
		// Replacing a key reports the old value as evicted. Removal by the size limit does not
		// call entryEvicted.
		V oldValue = map.put(key, value);
		if (oldValue != null) {
			entryEvicted(key, oldValue);
		}
	}

	/**
	 * Evict everything from the cache.
	 */
	public synchronized void evictAll() {
		for (Map.Entry<K, V> entry: map.entrySet()) {
			entryEvicted(entry.getKey(), entry.getValue());
		}
		map.clear();
	}

	/**
	 * The current number of entries in the cache.
	 */
	public synchronized int size() {
		return map.size();
	}

	/**
	 * This is a hook for subclasses; it runs while the cache lock is held.
	 */
	protected void entryEvicted(K k, V oldValue) {
	}

	/**
	 * The list is a copy, but its entries still reference the live map.
	 */
	public synchronized Collection<Map.Entry<K, V>> snapshot() {
		return new ArrayList<Map.Entry<K, V>>(map.entrySet());
	}
}
