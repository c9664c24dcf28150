/*
 * Connects one collection's download task to the owning download service. onUpdateProgress
 * dispatches on the value's type: an Integer percentage updates the counters and the accumulated
 * progress, a news detail triggers saving its images, and a channel item triggers saving its
 * cover. onPostExecute counts successes, marks unfinished collections, shows a summary toast after
 * the last list entry, and starts the next download unless the task was stopped.
 */
package com.elnoren.mobile.rss;

import android.util.Log;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.ToastUtils;

class RssDownloadCallback implements TaskCallback {
	
	final RssDownloadService.DownloadTask2 task;
	
	RssDownloadCallback(RssDownloadService.DownloadTask2 task) {
		this.task = task;
	}
	
	@Override
	public void onUpdateProgress(Object value) {
		if (value instanceof Integer) {
			task.count = (Integer) value;
			if (task.service.currentCollection != null) {
				task.service.currentCollection.setPercent(task.count);
				// Progress grows by the change since the previous percentage: reports of 30 then
				// 70 add 30 and then 40. offset returns to 0 in onPostExecute, so the next
				// collection starts from zero.
				task.progress += (task.count - task.offset);
				task.offset = task.count;
				Log.v("RssDownloadFragment", "progress = " + task.count + " ,progressCount = " + task.progress);
				
				if (task.service.listener != null) {
					task.service.listener.onCollectionRemoved(task.currentIndex, 
							task.service.currentCollection.getSiteName(), task.progress);
				}
			}
		}
		else if (value instanceof RssNewsDetailInfo) {
			RssNewsDetailInfo detail = (RssNewsDetailInfo) value;
			task.saveArticleImages(detail);
		}
		else if (value instanceof RssChannelItemInfo) {
			RssChannelItemInfo info = (RssChannelItemInfo) value;
			task.saveCover(info);
		}
	}
	
	@Override
	public void onPreExecute() {
		task.count = 0;
		if (task.service.currentCollection != null && task.service.listener != null) {
			task.service.listener.onCollectionRemoved(task.currentIndex, 
					task.service.currentCollection.getSiteName(), task.progress);
		}
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The result must be a Boolean; a null would throw during unboxing.
		boolean updated = (Boolean) result;
		if (updated) {
			task.finished++;
		}
		task.running = false;
		
		// A collection that ended below 100 percent gets a percent of -2, and the list listener is
		// told to refresh.
		if (task.service.currentCollection != null && task.count < 100) {
			task.service.currentCollection.setPercent(-2);
			if (task.service.listener != null) {
				task.service.listener.onListChanged();
			}
		}
		
		// The summary toast and state change fire only when the finished index is the last
		// position in the download list.
		if (task.service.listener != null 
				&& task.currentIndex == task.service.downloadList.size() - 1) {
			//最后一个项目下载完毕
			task.service.listener.onStateChanged();
			
			if (task.service.downloadTask.getUpdatedCount() > 0) {
				ToastUtils.showToast(task.service.context, 
						task.service.getString(R.string.rss_update_channels_this_time, 
								new Object[] { task.service.downloadTask.getUpdatedCount() }));
			}
			else {
				ToastUtils.showToast(task.service.context, R.string.rss_no_channel_to_update);
			}
		}
		
		// Later runs of the load task are switched to skip existing entries unless that task was
		// cancelled.
		if (task.loadTask != null && !task.loadTask.getCancelled()) {
			task.loadTask.setSkipExisting(true);
		}
		
		task.offset = 0;
		
		// Each finished download starts the next one, so the list is processed sequentially until
		// stopped is set.
		if (!task.stopped) {
			task.downloadNext();
		}
	}
}
