/*
 * Completes a channel subscription on the activity: it sets the channel's add state to 2, shows
 * the date bar when extra text exists, records the current time as read time, marks the channel
 * added and passes the channel and the folder id to the cloud binder when one is attached.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.gartetor.task.AsyncTaskBase;

class ChannelSubscribeTask extends AsyncTaskBase {
    final RssChannelContentActivity activity;
    final long channelId;

    ChannelSubscribeTask(RssChannelContentActivity activity, long subscriptionFolderId) {
        this.activity = activity;
        this.channelId = subscriptionFolderId;
    }

    @Override
    public void onPostExecute(Object obj) {
        activity.channelInfo.setAddState(2);
        if (activity.extraText != null && !activity.extraText.equals("")) {
            activity.showDate(activity.extraText);
            activity.dateLayout.setVisibility(LinearLayout.VISIBLE);
            activity.dayText.setVisibility(View.VISIBLE);
        }
        ReadTimeRecorder.saveReadTime(activity.context, System.currentTimeMillis());
        activity.isAdded = true;
        if (activity.cloudBinder != null) {
            activity.cloudBinder.addResource(activity.channelInfo, channelId);
        }
    }
}
