/*
 * Copies each given channel into a subscription record owned by the current user's id and unit,
 * skips channels the store already holds for that pair, and inserts the rest off the main thread.
 * The listener hears onPreExecute before the work and onPostExecute with the combined insert
 * result. setCallback and setTaskListener both set the listener, and submit and executeTask both
 * call execute.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

/**
 * Adds channels to the signed-in user's subscriptions (the subscription table) in the
 * background; a channel already subscribed is left as it is. The callback gets true once every
 * channel is stored.
 */
public class RssAddChannelTask extends MyAsyncTask<RssChannelInfo, Void, Boolean> {
    private final Context context;
    private final SubscriptionDao subscriptionDao;

    public RssAddChannelTask(Context context, SubscriptionDao subscriptionDao) {
        // Keeping the application context means the task does not hold on to an activity while it
        // runs.
        this.context = context.getApplicationContext();
        // A null DAO falls back to the shared instance for this context.
        this.subscriptionDao = subscriptionDao != null ? subscriptionDao : SubscriptionDao.getInstance(context);
    }

    @Override
    protected Boolean doInBackground(RssChannelInfo... channels) {
        // The current user is read when the task runs, not when it is built.
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        // Starts true and is ANDed with each insert, so one failed insert makes the result false;
        // skipped channels and an empty argument list leave it true.
        boolean added = true;
        for (RssChannelInfo channel : channels) {
            // Already-subscribed channels are looked up by uuid under this unit and user, the same
            // keys the new record is stored with below.
            if (subscriptionDao.exists(channel.getUuid(), user.getUnitId(), user.getId())) {
                continue;
            }
            RssCollectionsInfo info = new RssCollectionsInfo();
            info.setSiteId(channel.getUuid());
            info.setSiteName(channel.getChannel());
            info.setCateId(channel.getCataId());
            info.setCateName(channel.getCataName());
            info.setCover(channel.getImgUrl());
            info.setLogoUrl(channel.getLogoUrl());
            info.setResourceType(channel.getResourceType());
            info.setAudioEpisode(channel.getEpisode());
            info.setOwner(user.getId());
            info.setUnitId(user.getUnitId());
            // Stamped with the insert time in milliseconds since the epoch.
            info.setLastUpdate(System.currentTimeMillis());
            added &= subscriptionDao.insert(info);
        }
        return added;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    public void setCallback(TaskCallback callback) {
        setListener(callback);
    }

    public void setTaskListener(TaskCallback callback) {
        setListener(callback);
    }

    public void submit(RssChannelInfo channel) {
        execute(channel);
    }

    public void executeTask(RssChannelInfo[] channels) {
        execute(channels);
    }
}
