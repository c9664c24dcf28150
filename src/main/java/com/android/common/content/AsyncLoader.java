package com.android.common.content;

import android.os.AsyncTask;

/**
 * A task whose onPreExecute decides whether it runs: doInBackground then works off the main
 * thread and onPostExecute gets its result on the main thread. isRunning is true from the start
 * of the background work until onPostExecute is called. The params array reaches doInBackground
 * as it was passed, so a String[] stays a String[].
 */
public abstract class AsyncLoader {
	private volatile boolean running;

	protected abstract Object doInBackground(Object... params);

	protected abstract void onPostExecute(Object result);

	/**
	 * Runs on the caller's thread before anything else; false cancels this execute.
	 */
	protected boolean onPreExecute() {
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	public void execute(Object... params) {
		if (!onPreExecute()) {
			return;
		}
		running = true;
		new Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	private class Task extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return AsyncLoader.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			running = false;
			AsyncLoader.this.onPostExecute(result);
		}
	}
}
