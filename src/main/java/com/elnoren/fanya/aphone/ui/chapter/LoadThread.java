/*
 * Background body of a DataLoader2 load: reuses the stored cache id or fetches one, then requests
 * the sync state.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.gartetor.util.StringUtils3;

class LoadThread extends Thread {
	final DataLoader2 loader;

	LoadThread(DataLoader2 loader) {
		this.loader = loader;
	}

	public void run() {
		SyncState result = null;
		try {
			if (StringUtils3.isEmpty(loader.cacheId)) {
				String cacheId = FanyaApi.fetchCacheId(DataLoader2.appContext,
						loader.callback);
				if (!StringUtils3.isEmpty(cacheId)) {
					loader.cacheId = cacheId;
				}
			}

			if (StringUtils3.isEmpty(loader.cacheId)) {
				return;
			}

			result = FanyaApi.getSyncState(DataLoader2.appContext,
					loader.cacheId, loader.callback);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after the early return or an exception, then with a null result, so
			// loading is always reset.
			DataLoader2.mainHandler.post(new LoadResultRunnable(this, result));
		}
	}
}
