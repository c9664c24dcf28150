/*
 * Loads the video channels behind a feed URL in the background and hands them to a TaskCallback
 * one by one, then hands over the parsed page when done. Each channel is converted to a feed
 * channel and, when a subscription DAO is set, marked as subscribed or not for the current user
 * before it is published. The callback and the DAO are set through setters; on completion the task
 * drops its callback and context.
 */
package com.elnoren.mobile.contentcenter.video;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssInfoConverter;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class RssLoadTask extends MyAsyncTask {

    private Context context;
    private TaskCallback callback;
    private RssPageInfo feed;
    private SubscriptionDao subscriptionService;

    public RssLoadTask(Context c) {
        this.context = c;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Expects at least one string, the feed URL; only the first is read.
        return loadChannels((String[]) params);
    }

    protected Boolean loadChannels(String... params) {
        String url = params[0];
        List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
        ArrayList<VideoChannel> videoChannels = new ArrayList<VideoChannel>();
        feed = NewspaperParser.parseVideoChannels(url, videoChannels);

        // A null parse result ends the load with false, and the callback then receives null as the
        // feed.
        if (feed == null) {
            return false;
        }

        // Sets the page size of the parsed feed to 20 before it reaches the callback.
        feed.setPageSize(20);
        convertChannels(videoChannels, channels);
        if (channels.size() > 0) {
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            for (RssChannelInfo channel : channels) {
                // Without a DAO the add state is left as the converter set it.
                if (subscriptionService != null) {
                    // add state 2 marks a subscribed channel, 0 one that is not
                    if (subscriptionService.getSubscription(channel
                            .getUuid(), user.getUnitId(), user.getId()) != null) {
                        channel.setAddState(2);
                    } else {
                        channel.setAddState(0);
                    }
                }
                // Each channel is published on its own, so rows can appear while later channels
                // are still being checked.
                publishProgress(new RssChannelInfo[]{channel});
            }
        }
        return true;
    }

    private void convertChannels(List<VideoChannel> videoChannels, List<RssChannelInfo> channels) {
        for (VideoChannel channel : videoChannels) {
            RssChannelInfo info = RssInfoConverter.videoChannelToChannelInfo(channel);
            channels.add(info);
        }
    }

    @Override
    protected void onProgressUpdate(Object[] params) {
        updateChannelProgress((RssChannelInfo[]) params);
    }

    protected void updateChannelProgress(RssChannelInfo... params) {
        // Progress that arrives after a cancel is dropped.
        if (!isCancelled() && callback != null) {
            callback.onUpdateProgress(params[0]);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoading((Boolean) result);
    }

    protected void finishLoading(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            // The callback gets the feed rather than the Boolean result; clearing the callback and
            // context afterwards means the finished task holds neither.
            callback.onPostExecute(feed);
        }
        callback = null;
        context = null;
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setSubscriptionService(SubscriptionDao subscriptionService) {
        this.subscriptionService = subscriptionService;
    }
}
