package com.android.common.content;

import android.content.Context;
import android.os.AsyncTask;

import com.android.common.widget.LoadingView;

/**
 * Runs a request off the main thread. On the main thread, a result goes to loadSuccess and a null
 * result, the sign of a failed request, to loadErrorData; a LoadingView set on the loader shows
 * the request's progress and outcome. The params reach doInBackground as a String[].
 */
public abstract class HttpAsyncLoader {
	protected final Context context;
	private LoadingView loadingView;

	public HttpAsyncLoader(Context context) {
		this.context = context;
	}

	public void setLoadingView(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	protected abstract Object doInBackground(Object... params);

	protected abstract void loadSuccess(Object result);

	protected void loadErrorData() {
		if (loadingView != null) {
			loadingView.loadEnd(false, null);
		}
	}

	public void execute(String... params) {
		if (loadingView != null) {
			loadingView.loadBegin();
		}
		new Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) params);
	}

	private class Task extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return HttpAsyncLoader.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result == null) {
				loadErrorData();
				return;
			}
			if (loadingView != null) {
				loadingView.loadEnd(true, null);
			}
			loadSuccess(result);
		}
	}
}
