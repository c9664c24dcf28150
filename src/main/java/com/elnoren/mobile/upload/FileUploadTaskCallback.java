/*
 * Refreshes the upload list in place. Items from the query collect in pendingRecords and replace
 * uploadRecords only when at least one arrived, so an empty or failed reply leaves the shown list
 * as it was.
 */
package com.elnoren.mobile.upload;

import android.view.View;

import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.task.AsyncTaskBase;

class FileUploadTaskCallback extends AsyncTaskBase {
	FileUploadActivity activity;

	FileUploadTaskCallback(FileUploadActivity host) {
		activity = host;
	}

	@Override
	public void onPreExecute() {
		activity.pendingRecords.clear();
		activity.loading = true;
	}

	@Override
	public void onPostExecute(Object result) {
		// The page result is queued for the activity's handler, which updates the paging state
		// after this callback.
		activity.handler.obtainMessage(0, result).sendToTarget();
		activity.waitView.setVisibility(View.GONE);
		activity.moreWaitLayout.setVisibility(View.GONE);
		activity.uploadList.setFooterDividersEnabled(false);
		if (activity.pendingRecords.size() > 0) {
			activity.uploadRecords.clear();
			activity.uploadRecords.addAll(activity.pendingRecords);
			activity.adapter.notifyDataSetChanged();
		}
		activity.loading = false;
	}

	@Override
	public void onUpdateProgress(Object progress) {
		activity.pendingRecords.add((UploadFileInfo) progress);
	}

}
