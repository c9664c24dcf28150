/*
 * Finishes a subscription started through a SubscribeFolderCallback, whatever the result. It shows
 * a success toast through the callback's adapter. It also passes the callback's channel and the
 * chosen folder id to the adapter's listener, keyed by the adapter's source id.
 */
package com.elnoren.mobile.contentcenter.ui;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class SubscribeCataTask extends AsyncTaskBase {

	final SubscribeFolderCallback folderCallback;
	final long folderId;

	SubscribeCataTask(SubscribeFolderCallback folderCallback, long folderId) {
		super();
		this.folderCallback = folderCallback;
		this.folderId = folderId;
	}

	@Override
	public void onPostExecute(Object obj) {
		if (folderCallback.listener.adapter.activity != null) {
			ToastUtils.showToast(folderCallback.listener.adapter.activity, R.string.add_subscription_success);
		}
		if (folderCallback.listener.adapter.listener != null) {
			folderCallback.listener.adapter.listener.onResourceChangedWithTime(folderCallback.listener.adapter.sourceId, folderCallback.channel, folderId);
		}

	}

}
