/*
 * Finishes an app subscription once the ChooseMemberCreator is done, whatever the result. It shows
 * a success toast through the adapter reached via the click listener. It also reports the app and
 * the chosen folder id to that adapter's listener, together with the adapter's source id.
 */
package com.elnoren.mobile.contentcenter.ui;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class SubscribeAppTask extends AsyncTaskBase {

	final AppFolderSelectListener folderListener;
	final long folderId;

	SubscribeAppTask(AppFolderSelectListener folderListener, long folderId) {
		super();
		this.folderListener = folderListener;
		this.folderId = folderId;
	}

	@Override
	public void onPostExecute(Object result) {
		if (folderListener.clickListener.adapter.activity != null) {
			ToastUtils.showToast(folderListener.clickListener.adapter.activity, R.string.add_subscription_success);
		}
		if (folderListener.clickListener.adapter.listener != null) {
			folderListener.clickListener.adapter.listener.onResourceChangedWithTime(folderListener.clickListener.adapter.sourceId, folderListener.app, folderId);
		}

	}

}
