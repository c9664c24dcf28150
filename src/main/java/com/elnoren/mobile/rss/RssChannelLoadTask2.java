/*
 * Loads one channel in the background and hands NewspaperParser's result to the registered
 * callback when the task completes. The first argument is a category id, which is formatted into
 * the channel URL. The callback is dropped after completion, so each callback serves a single run.
 */
package com.elnoren.mobile.rss;

import com.elnoren.mobile.AppUrls;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

public class RssChannelLoadTask2 extends MyAsyncTask<String, Void, RssTextHolder> {
	private TaskCallback listener;

	@Override
	protected RssTextHolder doInBackground(String... params) {
		return fetchChannel(params);
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
		super.onProgressUpdate(progress);
		notifyProgress(progress);
	}

	@Override
	protected void onPostExecute(RssTextHolder result) {
		super.onPostExecute(result);
		notifyCompleted(result);
	}

	protected RssTextHolder fetchChannel(String... params) {
		// At least one argument is required; any extra arguments are ignored.
		String cataid = params[0];
		String url = String.format(AppUrls.CHANNEL_URL_FORMAT, cataid);

		return NewspaperParser.loadChannel(url);
	}

	protected void notifyCompleted(RssTextHolder result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
		// The field is cleared even when it is already null, so the finished task keeps no
		// reference to the caller.
		listener = null;
	}

	protected void notifyProgress(Void... progress) {
		if (listener != null) {
			listener.onUpdateProgress(progress);
		}
	}

	@Override
	public void setCallback(TaskCallback listener) {
		this.listener = listener;
	}
}
