/*
 * Holds one shared loader. It fetches a cache id and then a sync state on a LoadThread and reports
 * failure to a LoadListener. While a listener stays attached, it retries one minute after each
 * finished load.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.Context;
import android.os.Handler;

import com.elnoren.fanya.common.api.FanyaApi;

public class DataLoader2 {
	private static DataLoader2 instance;
	public static DataLoader2 getInstance() {
		if (instance == null) {
			instance = new DataLoader2();
		}
		return instance;
	}

	String cacheId = null;
	static Handler mainHandler = new Handler();
	static Context appContext;
	FanyaApi.OnResponseListener callback;
	LoadListener listener;
	boolean loading;

	public static interface LoadListener {
		public void onLoadFailed();
	}

	public void attach(final Context context, final LoadListener listener,
			final FanyaApi.OnResponseListener callback) {
		appContext = context.getApplicationContext();
		this.listener = listener;
		this.callback = callback;
		startLoad();
	}

	public void removeListener(final LoadListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	/**
	 * The loading flag allows only one LoadThread at a time; LoadResultRunnable clears it on the
	 * main handler.
	 */
	synchronized final void startLoad() {
		if (!loading) {
			loading = true;
			LoadThread thread = new LoadThread(this);
			thread.start();
		}
	}

}
