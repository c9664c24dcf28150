package com.elnoren.mobile.downloadassist;

import android.content.Context;

import com.elnoren.mobile.bookaction.ScholarshipCacheItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scholarly items seen lately, by their address (or article id), the newest kept when the
 * cache is full.
 */
public class ScholarshipCacheManager {

	private static final int MAX_ITEMS = 200;
	private static ScholarshipCacheManager instance;

	private final Map<String, ScholarshipCacheItem> items = new LinkedHashMap<String, ScholarshipCacheItem>();

	public static synchronized ScholarshipCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new ScholarshipCacheManager();
		}
		return instance;
	}

	public synchronized boolean contains(String key) {
		return items.containsKey(key);
	}

	/** Keeps the item under its address. */
	public synchronized void add(ScholarshipCacheItem item) {
		put(item.getUrl(), item);
	}

	/** Keeps the item under its article id. */
	public synchronized void insert(ScholarshipCacheItem item) {
		put(item.getArticleId(), item);
	}

	public synchronized ScholarshipCacheItem getItem(String key) {
		return items.get(key);
	}

	private void put(String key, ScholarshipCacheItem item) {
		if (key == null) {
			return;
		}
		items.remove(key);
		items.put(key, item);
		Iterator<String> oldest = items.keySet().iterator();
		while (items.size() > MAX_ITEMS) {
			oldest.next();
			oldest.remove();
		}
	}
}
