/*
 * Runs a shelf sync off the main thread, then calls an optional finish listener on the main thread
 * once the sync returns.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.os.AsyncTask;

import com.elnoren.dao.ShelfDao;

public class CacheClearTask extends AsyncTask {
	private OnFinishListener finishListener;
	private Context context;
	private ShelfDao dao;

	public CacheClearTask(Context context, ShelfDao shelfDao) {
		this.context = context;
		this.dao = shelfDao;
	}

	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		// This runs on the AsyncTask worker thread, and the result passed on is always null.
		ShelfSyncManager.getInstance().syncShelf(context);
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		// The listener is optional; if it is unset, nothing happens after the sync.
		if (this.finishListener != null) {
			this.finishListener.onFinish();
		}
	}

	interface OnFinishListener {
		void onFinish();
	}
}
