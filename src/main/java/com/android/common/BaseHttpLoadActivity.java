package com.android.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * A screen that loads its data off the main thread: load runs doInBackground for the first page
 * and hands a non-null result to loadSuccess on the main thread; a null result (nothing fetched)
 * is not handed on. A load started while one runs is dropped.
 */
public abstract class BaseHttpLoadActivity extends Activity {
	private static final int FIRST_PAGE = 1;
	private boolean loading;
	private ProgressDialog progressDialog;

	protected abstract Object doInBackground(int page);

	protected abstract void loadSuccess(int page, Object result);

	protected void load() {
		load(true);
	}

	/**
	 * With showLoading a progress dialog covers the screen until the result is in.
	 */
	protected void load(boolean showLoading) {
		if (loading) {
			return;
		}
		loading = true;
		if (showLoading) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在加载...");
			}
			progressDialog.show();
		}
		new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FIRST_PAGE);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private class LoadTask extends AsyncTask<Integer, Void, Object> {
		private int page;

		@Override
		protected Object doInBackground(Integer... params) {
			page = params[0];
			return BaseHttpLoadActivity.this.doInBackground(page);
		}

		@Override
		protected void onPostExecute(Object result) {
			loading = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (isFinishing()) {
				return;
			}
			if (result != null) {
				loadSuccess(page, result);
			}
		}
	}
}
