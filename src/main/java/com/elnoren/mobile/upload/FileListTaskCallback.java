/*
 * Drives the upload list screen through one page query. A first load clears the records and shows
 * the main spinner, while a load-more keeps them and shows the footer spinner. Each parsed item is
 * appended as it arrives, and at the end the empty or content view is chosen by record count.
 */
package com.elnoren.mobile.upload;

import android.view.View;

import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.task.AsyncTaskBase;

class FileListTaskCallback extends AsyncTaskBase {
	FileUploadActivity activity;
	boolean refresh;

	FileListTaskCallback(FileUploadActivity host, boolean flag) {
		activity = host;
		refresh = flag;
	}

	@Override
	public void onPreExecute() {
		if (!refresh) {
			activity.uploadList.setFooterDividersEnabled(false);
			activity.waitView.setVisibility(View.VISIBLE);
			activity.uploadRecords.clear();
		} else {// show more
			activity.uploadList.setFooterDividersEnabled(true);
			activity.moreWaitLayout.setVisibility(View.VISIBLE);
		}
		activity.loading = true;
	}

	@Override
	public void onPostExecute(Object result) {
		// sendToTarget only queues the page result, so the handler updates the paging fields after
		// this method has returned.
		activity.handler.obtainMessage(0, result).sendToTarget();
		activity.waitView.setVisibility(View.GONE);
		activity.moreWaitLayout.setVisibility(View.GONE);
		activity.uploadList.setFooterDividersEnabled(false);
		if (activity.uploadRecords.size() == 0) {
			activity.noContentView.setVisibility(View.VISIBLE);
			activity.contentView.setVisibility(View.GONE);
		} else {
			activity.contentView.setVisibility(View.VISIBLE);
			activity.noContentView.setVisibility(View.GONE);
		}
		activity.loading = false;
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onUpdateProgress(Object progress) {
		activity.uploadRecords.add((UploadFileInfo) progress);
	}

}
