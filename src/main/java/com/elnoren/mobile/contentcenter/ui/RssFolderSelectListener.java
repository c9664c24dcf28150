/*
 * Completes a channel subscription after the user picks a target folder. The channel is marked
 * subscribed and its button switched before the add task runs. SubscribeRssTask gets the chosen
 * folder id and reports success to the adapter's listener.
 */
package com.elnoren.mobile.contentcenter.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.rss.RssAddChannelTask;
import com.elnoren.mobile.wenhuatongchuan.R;

class RssFolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {

	final ChannelAddClickListener clickListener;

	RssFolderSelectListener(ChannelAddClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onSelectedFolderId(long l, Resource resource) {
		clickListener.channel.setAddState(2);
		clickListener.addButton.setImageResource(R.drawable.channel_btn_unadd);
		RssAddChannelTask addChannelTask = new RssAddChannelTask(clickListener.adapter.context, clickListener.adapter.rssDao);
		addChannelTask.setTaskListener(new SubscribeRssTask(this, l));
		addChannelTask.submit(clickListener.channel);
	}

}
