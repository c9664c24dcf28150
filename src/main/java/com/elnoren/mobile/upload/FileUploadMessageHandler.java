/*
 * Applies a finished page query's result to the upload list screen on the handler's thread. It
 * stores the current page and total count, derives the page count and raises hasMore while pages
 * remain.
 */
package com.elnoren.mobile.upload;

import android.os.Handler;
import android.os.Message;

import com.elnoren.video.document.PageResult;

class FileUploadMessageHandler extends Handler {
	FileUploadActivity activity;

	FileUploadMessageHandler(FileUploadActivity host) {
		activity = host;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			PageResult pageResult = (PageResult) msg.obj;
			if (pageResult != null) {
				activity.page = pageResult.getCurrentPage();
				activity.loadedCount = pageResult.getTotalCount();
				// round up to the number of pages
				if (activity.loadedCount % activity.pageSize == 0) {
					activity.pageOffset = activity.loadedCount / activity.pageSize;
				} else {
					activity.pageOffset = activity.loadedCount / activity.pageSize + 1;
				}
				if (activity.page < activity.pageOffset) {
					activity.hasMore = true;
				}
			}
		}
	}

}
