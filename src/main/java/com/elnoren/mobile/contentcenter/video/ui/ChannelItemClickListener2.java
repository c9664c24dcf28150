/*
 * Handles a tap on a channel row by opening the video player for that channel as a series, but
 * only while the category adapter is in view mode 3.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

class ChannelItemClickListener2 implements AdapterView.OnItemClickListener {
    final VideoCenterFragment owner;

    ChannelItemClickListener2(VideoCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the channel count belong to the list footer, so they are ignored.
        if (position < owner.channels.size()) {
            RssChannelInfo channel = owner.channels.get(position);
            if (owner.cataAdapter.getViewMode() == 3) {
                // The series is identified by the channel's uuid and titled with its channel name;
                // the extras below carry fixed values along with the channel's resource type.
                VideoSeriesInfo vsi = new VideoSeriesInfo();
                vsi.setSerid(channel.getUuid());
                vsi.setTitle(channel.getChannel());
                Intent intent = new Intent(owner.context, SsvideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SeriesInfo", vsi);
                bundle.putInt("videoType", 1);
                bundle.putInt("resourceType", channel.getResourceType());
                bundle.putString("from", "subscription");
                bundle.putInt("moduleId", 3);
                intent.putExtras(bundle);
                owner.startActivity(intent);
            }
        }
    }
}
