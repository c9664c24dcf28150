/*
 * Turns UploadView's message codes into widget updates on the handler's thread, reading the
 * progress, progressText and book fields that the callbacks stored. Pause, completion and failure
 * codes are passed on to the row's event listener.
 */
package com.elnoren.mobile.upload;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class UploadViewHandler extends Handler {
	UploadView view;

	UploadViewHandler(UploadView host) {
		view = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UploadView.MSG_PROGRESS:
			// Removes further queued progress messages, so a burst collapses into one redraw of
			// the latest values, such as "1.00K/4.00K(25%)".
			view.handler.removeMessages(UploadView.MSG_PROGRESS);
			view.loadSizeView.setVisibility(View.VISIBLE);
			view.loadSizeView.setText(view.progressText + "(" + String.format("%d%%", view.progress) + ")");
			view.progressBar.setProgress(view.progress);
			break;
		case UploadView.MSG_FINISH:
			// eventAdapter must be set, or these listener calls throw NullPointerException.
			view.eventAdapter.pauseUpload(view.book);
			break;
		case UploadView.MSG_PROGRESS_TEXT:
			view.loadSizeView.setVisibility(View.VISIBLE);
			view.loadSizeView.setText(String.format("%d%%", view.progress));
			view.progressBar.setProgress(view.progress);
			break;
		case UploadView.MSG_RESUME:
			Log.i(view.tag, "resume download");
			view.loadSizeView.setText(String.format("%d%%", view.progress));
			view.progressBar.setProgress(view.progress);
			view.loadSizeView.setVisibility(View.VISIBLE);
			break;
		case UploadView.MSG_COMPLETE:
			view.eventAdapter.retryUpload(view.book);
			break;
		case UploadView.MSG_WAITING:
			// Shows a fixed text without changing the label's visibility or the progress bar.
			view.loadSizeView.setText("等待");
			break;
		case UploadView.MSG_FAILED:
			view.loadSizeView.setVisibility(View.VISIBLE);
			view.loadSizeView.setText("上传出错");
			view.eventAdapter.retryUpload(view.book);
			break;
		case UploadView.MSG_UPDATE:
			view.loadSizeView.setText(String.format("%d%%", view.progress));
			view.progressBar.setProgress(view.progress);
			view.loadSizeView.setVisibility(View.VISIBLE);
			break;
		}
	}

}
