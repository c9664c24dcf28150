/*
 * Click handler for channel rows: in view mode 3 it wraps the tapped channel's id and name in a
 * series record and starts the video player with it. In any other mode a tap does nothing.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ContentCenterVideoActivity activity;
	ChannelItemClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past channels.size() belong to the list footer, not to a channel, so
		// they are ignored.
		if (position < activity.channels.size()) {
			RssChannelInfo channel = activity.channels.get(position);
            if (activity.cataAdapter.getViewMode() == 3) {
            	VideoSeriesInfo series = new VideoSeriesInfo();
        		series.setSerid(channel.getUuid());
        		series.setTitle(channel.getChannel());
        		Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putSerializable("SeriesInfo", series);
        		bundle.putInt("videoType", 1);
        		bundle.putInt("resourceType", channel.getResourceType());
        		bundle.putString("from", "subscription");
        		bundle.putInt("moduleId", 3);
        		intent.putExtras(bundle);
        		activity.startActivity(intent);
            } 
		}
	}
}
