/*
 * Opens RssChannelContentActivity for a tapped channel and waits for a result with request code 0.
 * It passes the channel, its position, the current category id and a "contentCenter" source tag.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;

import io.vov.vitamio.R;

/** 订阅列表子项点击事件 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ContentCenterActivity owner;
	
	ChannelItemClickListener(ContentCenterActivity owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond channelList.size(), such as a footer row on the list, are ignored
		// so that get cannot go out of range.
		if (position < owner.channelList.size()) {
			RssChannelInfo channel = owner.channelList.get(position);
			Intent intent = new Intent(owner.context,
					RssChannelContentActivity.class);
			intent.putExtra("channelInfo", channel);
			intent.putExtra("from", "contentCenter");
			intent.putExtra("position", position);
			intent.putExtra("cataId", owner.currentCata.getCataId());
			owner.startActivityForResult(intent, 0);
			// The slide/scale pair replaces the default transition; Android applies it only when
			// it is called right after the activity is started.
			owner.overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		}
	}
}
