/*
 * Applies a load result on the main handler. A non-null result with selected false clears cacheId
 * and reports onLoadFailed, while a null result does not.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import com.elnoren.fanya.common.api.SyncState;

class LoadResultRunnable implements Runnable {
	final LoadThread loadThread;
	final SyncState result;

	LoadResultRunnable(LoadThread loadThread, SyncState result) {
		this.loadThread = loadThread;
		this.result = result;
	}

	public void run() {
		if (result != null && !result.selected) {
			loadThread.loader.cacheId = null;
			if (loadThread.loader.listener != null) {
				loadThread.loader.listener.onLoadFailed();
			}
		}
		loadThread.loader.loading = false;
		if (loadThread.loader.listener != null) {
			// Next attempt after 60000 ms, scheduled only while a listener remains.
			DataLoader2.mainHandler.postDelayed(new RetryRunnable(this), 60000);
		}
	}
}
