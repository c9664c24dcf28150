/*
 * Handles clicks on a channel row's subscribe button by toggling the subscription. A subscribed
 * channel (state 2) is unsubscribed at once. Any other state opens the resource folder dialog, and
 * the subscription itself happens in RssFolderSelectListener after a folder is picked.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;
import android.widget.ImageButton;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.core.R;
import com.gartetor.util.ToastUtils;

/**
 * 订阅按钮单击事件
 */
class ChannelAddClickListener implements View.OnClickListener {

	final ChannelAdapter adapter;
	final RssChannelInfo channel;
	final ImageButton addButton;

	ChannelAddClickListener(ChannelAdapter adapter, RssChannelInfo channel, ImageButton addButton) {
		this.adapter = adapter;
		this.channel = channel;
		this.addButton = addButton;
	}

	@Override
	public void onClick(View v) {
		// 状态（订阅未订阅）
		if (channel.getAddState() == 2) {
			channel.setAddState(0);
			addButton.setImageResource(R.drawable.channel_btn_add);
			if (this.adapter.rssDao != null) {
				// Deletes the stored subscription under the current user's unit id and id, so the
				// session must have a current user whenever a DAO is set.
				UserInfo user = SessionManager.getInstance(adapter.context).getCurrentUser();
				this.adapter.rssDao.deleteSubscription(channel.getUuid(), user.getUnitId(), user.getId());
				if (adapter.context != null) {
					ToastUtils.showToast(this.adapter.context, com.elnoren.mobile.wenhuatongchuan.R.string.cancel_subscription);
				}
			}
			if (this.adapter.listener != null) {
				adapter.listener.onUnsubscribed(channel);
			}
		} else {
			ResourceDialogLauncher dialogLaunch = new ResourceDialogLauncher(adapter.context);
			dialogLaunch.setResultListener(new RssFolderSelectListener(this));
			dialogLaunch.show();
		}
		// Records the current time on every click, whether unsubscribing or only opening the
		// folder dialog.
		ReadTimeRecorder.record(this.adapter.context, System.currentTimeMillis());
	}
}
