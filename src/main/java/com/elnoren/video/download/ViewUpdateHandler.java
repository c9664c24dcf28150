/*
 * Runs on the Looper of the thread that created it and turns the codes posted by DownloadItemView
 * into calls on that view, so widgets are changed there and not on download threads.
 */
package com.elnoren.video.download;

import android.os.Handler;
import android.os.Message;

class ViewUpdateHandler extends Handler {

	final DownloadItemView view;

	ViewUpdateHandler(DownloadItemView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message m) {
		switch (m.what) {
		case 0:
			// onFileSize
			view.onStarted();
			break;
		case 1:
			// onProgress
			view.refreshProgress();
			break;
		case 2:
			// onFinished
			view.hideView();
			break;
		case 3:
			// onCancel
			view.resetProgress();
			break;
		case 4:
			// onError
			view.onFailed();
			break;
		// Storage-full messages are received but change nothing.
		case 5:
			// onStorageFull
			break;
		}
	}

}
