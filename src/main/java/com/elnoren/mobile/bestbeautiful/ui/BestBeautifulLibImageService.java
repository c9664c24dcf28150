/*
 * Keeps three maps keyed by source: the loaded list of works, one load-more listener and one
 * data-ready callback. They are reached through the binder that onBind returns. A list screen
 * hands over its list with setData, which wakes that source's callback. The viewer reads the list
 * with getInfoList and calls loadMore, which forwards to the source's listener.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the contest works each list screen has loaded, by source ("newest", "ranking", "my",
 * "search"), so that the full-screen image viewer pages through the same list and can ask the
 * owning screen for more.
 */
public class BestBeautifulLibImageService extends Service {

	public interface LoadMoreListener {
		void onLoadMore();
	}

	public interface Callback {
		void onDataReady();
	}

	/**
	 * Each key holds one list, one listener and one callback. Registering again for the same
	 * source replaces the earlier entry.
	 */
	private final Map<String, List<Map<String, BestLibsInfo>>> lists = new HashMap<String, List<Map<String, BestLibsInfo>>>();
	private final Map<String, LoadMoreListener> loadMoreListeners = new HashMap<String, LoadMoreListener>();
	private final Map<String, Callback> callbacks = new HashMap<String, Callback>();
	private final ImageBinder binder = new ImageBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class ImageBinder extends Binder {

		public void setData(String source, List<Map<String, BestLibsInfo>> list) {
			lists.put(source, list);
			Callback callback = callbacks.get(source);
			if (callback != null) {
				callback.onDataReady();
			}
		}

		public List<Map<String, BestLibsInfo>> getInfoList(String source) {
			List<Map<String, BestLibsInfo>> list = lists.get(source);
			// An unknown source gets a new empty list, which is stored. A later setData puts a
			// different list in the map, while callers that kept the empty one still hold the old
			// instance.
			if (list == null) {
				list = new ArrayList<Map<String, BestLibsInfo>>();
				lists.put(source, list);
			}
			return list;
		}

		public void setLoadMoreListener(String source, LoadMoreListener listener) {
			loadMoreListeners.put(source, listener);
		}

		public void registerCallback(String source, Callback callback) {
			callbacks.put(source, callback);
		}

		public void loadMore(String source) {
			LoadMoreListener listener = loadMoreListeners.get(source);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}
}
