/*
 * Reacts to FileSender events for the file projection screen. After connecting, it sends request 4
 * with the activity's extras. It retries once on the first connect failure and restarts after a
 * disconnect. On a successful send, it closes the sender and starts the image loader. failCount on
 * the activity carries the retry state between calls.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.os.Handler;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.database.PreferenceHelper;

class FileSenderCallback implements FileSender.FileSenderListener {
	final ProjectorConnectionForFileActivity activity;

	FileSenderCallback(ProjectorConnectionForFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		activity.fileSender.sendRequestAsync(4, -1, activity.extras);
		activity.failCount = 0;
	}
	
	@Override
	public void onConnectFailed() {
		// Only the first failure retries, but the dialog appears on every failure, and its button
		// ends the activity with result 100.
		if(activity.failCount == 0) {
			activity.failCount = 1;
			activity.fileSender.start2();
		}
		CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage("亲，连接失败！！！");
		dialog.setPositiveButton("确定", new ConnectFailedClickListener(this)).show();
	}
	
	@Override
	public void onDisconnected() {
		// The page is stored as text, so page 7 becomes "7" under the pageNum key.
		String currentPage = activity.currentPage + "";
		PreferenceHelper.putString(activity, "pageNum", currentPage);
		activity.fileSender.start2();
	}
	
	@Override
	public void onError() {
		
	}

	@Override
	public void onPageCount(int pageCount) {
		activity.pageCount = pageCount;
	}
	
	@Override
	public void onSendSuccess() {
		// The sender is closed before the loader starts, so the file connection ends before page
		// images are received.
		activity.fileSender.close();
		activity.startImageLoader();
	}

	@Override
	public void onSendFailed() {
		// new Handler() binds to the calling thread's Looper, so this callback must arrive on a
		// thread that has one.
		Handler handler = new Handler();
		handler.post(new ConnectFailedToastTask(this));
	}
	
	@Override
	public void onRejected() {
		CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage("亲，解析失败！！！");
		dialog.setPositiveButton("确定", new ParseFailedClickListener(this)).show();
	}
}
