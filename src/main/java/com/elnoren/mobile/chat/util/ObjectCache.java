/*
 * Caches objects parsed from JSON strings, keyed by the string and the target class. get parses
 * synchronously on a miss, while getAsync returns null and loads through CacheLoadTask on a shared
 * executor, calling back later. Entries sit in insertion order, and once 1000 are held the oldest
 * are dropped before a new one is added.
 */
package com.elnoren.mobile.chat.util;

import android.text.TextUtils;

import com.elnoren.mobile.common.ThreadPools;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class ObjectCache {

	private static ObjectCache instance;

	private static Executor executor;

	static {
		executor = ThreadPools.newBoundedExecutor(2, 3, 5);
	}

	List<CacheEntry> entries;

	/** 最大缓存对象数 */
	final static int MAX_CACHE_COUNT = 1000;

	/** 达到最大缓存对象数时，每次淘汰的对象数量阈值 */
	final static int MAX_EVICT_COUNT = 200;

	/**
	 * 构造方法
	 */
	private ObjectCache() {
		// The synchronized list guards single calls only, so the scan loops lock it themselves.
		entries = Collections.synchronizedList(new ArrayList<>());
	}

	/**
	 * 获取实例
	 */
	public static ObjectCache getInstance() {
		if (instance == null) {
			instance = new ObjectCache();
		}
		return instance;
	}

	/**
	 * 如果缓存没有此对象则加载并缓存起来
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, Class<T> type) {
		CacheEntry<T> entry = null;
		synchronized (entries) {
		for (int i = 0; i < entries.size(); i++) {
			CacheEntry<T> candidate = entries.get(i);
			// Class objects are compared by reference. A matching entry with a null value falls
			// through and is parsed again into that same entry.
			if (type == candidate.type && TextUtils.equals(key, candidate.key)) {
				entry = candidate;
				entry.lastAccess = System.currentTimeMillis();
				if (entry.value != null) {
					return entry.value;
				}
				break;
			}
		}
		}
		this.evictIfFull();
		if (entry == null) {
			entry = new CacheEntry<T>();
			entry.key = key;
			entry.type = type;
			entry.lastAccess = System.currentTimeMillis();
			entries.add(entry);
		}
		// The key itself is the JSON text that gets parsed.
		T obj = JsonParser.getInstance().fromJson(key, type);
		entry.value = obj;
		return obj;
	}

	/**
	 * 异步加载
	 */
	public <T> T getAsync(String key, Class<T> type, TaskCallback callback) {
		CacheEntry<T> entry = null;
		synchronized (entries) {
		for (int i = 0; i < entries.size(); i++) {
			entry = (CacheEntry<T>) entries.get(i);
			if (entry!= null && type == entry.type && TextUtils.equals(key, entry.key)) {
				entry.lastAccess = System.currentTimeMillis();
				// A hit returns the stored value even when it is still null, e.g. while a load is
				// in progress.
				return entry.value;
			}
		}
		}
		CacheLoadTask<T> task = new CacheLoadTask<T>(this, key, type, callback);
		task.executeOnExecutor(executor);
		// On a miss the value arrives only through the callback.
		return null;
	}

	/**
	 * 检查是否该淘汰缓存对象
	 */
	final void evictIfFull() {
		if (entries.size() >= MAX_CACHE_COUNT) {
			evictOldest();
		}
	}

	/**
	 * 从列表头部（最早加入的）开始淘汰缓存对象。
	 */
	synchronized private void evictOldest() {
		int count = 0;
		while (!entries.isEmpty()) {
			entries.remove(0);
			count++;
			// count is checked after each removal, so one pass removes up to 201 entries, not 200.
			if (count > MAX_EVICT_COUNT) {
				break;
			}
		}
	}

	/**
	 * 缓存实体。
	 */
	class CacheEntry<T> {
		String key;
		Class<T> type;
		long lastAccess;
		T value;
	}

}
