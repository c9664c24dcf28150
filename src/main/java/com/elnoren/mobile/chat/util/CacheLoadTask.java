/*
 * AsyncTask that fills an ObjectCache entry off the main thread. It makes room, adds an entry with
 * no value yet to the owner's list, and parses the key as JSON into the requested type. It then
 * hands the value to the callback on the main thread.
 */
package com.elnoren.mobile.chat.util;

import android.os.AsyncTask;

import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;

class CacheLoadTask<T> extends AsyncTask<Void, Void, ObjectCache.CacheEntry<T>> {

	final ObjectCache owner;

	final String key;

	final Class<T> type;

	final TaskCallback callback;

	CacheLoadTask(ObjectCache owner, String key, Class<T> type, TaskCallback callback) {
		this.owner = owner;
		this.key = key;
		this.type = type;
		this.callback = callback;
	}

	@Override
	protected ObjectCache.CacheEntry<T> doInBackground(Void... params) {
		return this.loadEntry(params);
	}

	protected void onPostExecute(ObjectCache.CacheEntry<T> entry) {
		deliverResult(entry);
	}

	protected ObjectCache.CacheEntry<T> loadEntry(Void... params) {
		owner.evictIfFull();
		ObjectCache.CacheEntry<T> entry = owner.new CacheEntry<T>();
		entry.key = key;
		entry.type = type;
		entry.lastAccess = System.currentTimeMillis();
		// The entry is visible before parsing finishes, so a lookup in the meantime finds it with
		// a null value.
		owner.entries.add(entry);
		T value = JsonParser.getInstance().fromJson(key, type);
		entry.value = value;
		return entry;
	}

	protected void deliverResult(ObjectCache.CacheEntry<T> entry) {
		if (callback != null && entry != null) {
			callback.onPostExecute(entry.value);
		}
	}

}
