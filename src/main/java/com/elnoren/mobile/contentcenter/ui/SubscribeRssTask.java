/*
 * Finishes an RSS channel subscription and ignores the task result. It shows a success toast when
 * the adapter has a context. It then calls the adapter's onSubscribed with the channel and the
 * chosen folder id; in ContentCenterActivity, that registers the channel with the cloud service.
 */
package com.elnoren.mobile.contentcenter.ui;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class SubscribeRssTask extends AsyncTaskBase {

	final RssFolderSelectListener folderListener;
	final long folderId;

	SubscribeRssTask(RssFolderSelectListener folderListener, long folderId) {
		super();
		this.folderListener = folderListener;
		this.folderId = folderId;
	}

	@Override
	public void onPostExecute(Object result) {
		if (folderListener.clickListener.adapter.context != null) {
			ToastUtils.showToast(folderListener.clickListener.adapter.context, R.string.add_subscription_success);
		}
		if (folderListener.clickListener.adapter.listener != null) {
			folderListener.clickListener.adapter.listener.onSubscribed(folderListener.clickListener.channel, folderId);
		}

	}

}
