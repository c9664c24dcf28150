/*
 * Imports channels from a URL in the background. The parser fills a list, each channel gets
 * resource type 2 and is published one at a time, and the Boolean result is true only when at
 * least one channel was found. The callback is cleared after completion, so each instance reports
 * only once.
 */
package com.elnoren.mobile.rss;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class RssChannelImportTask extends MyAsyncTask<String, RssChannelInfo, Boolean> {
	private TaskCallback callback;
	
	public RssChannelImportTask(TaskCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean success = false;
		// Only the first parameter is read, and at least one is required, otherwise indexing
		// throws ArrayIndexOutOfBoundsException.
		String url = params[0];
		
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
		NewspaperParser.parseChannels(url, channels);
		
		if (channels.size() > 0) {
			for (RssChannelInfo channelInfo : channels) {
				channelInfo.setResourceType(2);
				publishProgress(channelInfo);
			}
			
			success = true;
		}
		
		return success;
	}
	
	@Override
	protected void onProgressUpdate(RssChannelInfo... values) {
		// Each publishProgress call carries exactly one channel, so forwarding values[0] loses
		// nothing.
		if (!isCancelled() && callback != null) {
			callback.onUpdateProgress(values[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if (callback != null) {
			callback.onPostExecute(result);
		}
		callback = null;
	}

	@Override
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
}
