/*
 * Background task that loads a newspaper channel list and tags each channel with the current
 * user's subscription state. It delivers channels to a TaskCallback one by one, then as a full
 * list. Alongside the callback it posts MSG_START and MSG_DONE to an optional Handler.
 * CoverImageListener also reads the package-visible handler field to post MSG_IMAGE_SAVED once
 * downloadCover has saved a cover. Set the checker and handler before execute, since the
 * background thread reads them; the listener is required, because the UI-thread hooks call it
 * without a null check.
 */
package com.elnoren.mobile.contentcenter.newspaper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.NPChannelInfo;
import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssInfoConverter;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取报刊频道列表
 */
public class NewspaperListTask extends MyAsyncTask {

    /**
     * Message codes for the handler: this class posts MSG_START and MSG_DONE, and
     * CoverImageListener posts MSG_IMAGE_SAVED.
     */
    public static final int MSG_IMAGE_SAVED = 0;
    public static final int MSG_DONE = 1;
    public static final int MSG_START = 2;
    public static final int MSG_REFRESH = 3;

    private static final String TAG = NewspaperListTask.class.getSimpleName();

    private Context context;
    private RssPageInfo channelData;
    private TaskCallback listener;
    private SubscriptionDao channelChecker;
    Handler handler;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    @Override
    protected void onPostExecute(Object result) {
        reportChannels((List<RssChannelInfo>) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((RssChannelInfo[]) values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadChannels((String[]) params);
    }

    public NewspaperListTask(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Downloads a cover only when the image URL and uuid are both non-empty, the cache path for
     * the URL is not blank, and no file exists there yet, so an already cached cover is not
     * fetched again.
     */
    protected void downloadCover(RssChannelInfo channel) {
        if (channel.getImgUrl() != null && !channel.getImgUrl().equals("") && channel.getUuid() != null && !channel.getUuid().equals("")) {
            String coverPath = CachePaths.getIconPath(channel.getImgUrl());
            if (!StringUtils3.isBlank(coverPath)) {
                File cover = new File(coverPath);
                if (!cover.exists()) {
                    imageLoader.loadImage(channel.getImgUrl(), new CoverImageListener(this, coverPath));
                }
            }
        }
    }

    /**
     * Sets add state 2 when the checker finds a subscription for this channel, unit and user, and
     * 0 when it does not. The state is left untouched when no checker is set.
     */
    protected void updateAddState(String unitId, String userId, RssChannelInfo channel) {
        if (getChannelChecker() != null) {
            if (getChannelChecker().getSubscription(channel.getUuid(), unitId, userId) != null) {// 检查是否已订阅
                channel.setAddState(2);
            } else {
                channel.setAddState(0);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onPreExecute();
    }

    protected void reportChannels(List<RssChannelInfo> channels) {
        super.onPostExecute(channels);
        listener.onPostExecute(channels);
    }

    protected void reportProgress(RssChannelInfo... values) {
        super.onProgressUpdate(values);
        listener.onUpdateProgress(values[0]);
    }

    private void convertChannels(List<NPChannelInfo> source, List<RssChannelInfo> target) {
        for (NPChannelInfo info : source) {
            RssChannelInfo channel = RssInfoConverter.npChannelToChannelInfo(info);
            target.add(channel);
        }
    }

    public SubscriptionDao getChannelChecker() {
        return channelChecker;
    }

    public void setChannelChecker(SubscriptionDao channelChecker) {
        this.channelChecker = channelChecker;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * MSG_START goes out before parsing, and MSG_DONE, carrying the parsed page info, only on
     * success. When the parser returns null, this method returns null rather than an empty list,
     * so reportChannels hands null to the listener.
     */
    protected List<RssChannelInfo> loadChannels(String... params) {
        if(handler != null){
            handler.obtainMessage(MSG_START).sendToTarget();
        }
        List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
        ArrayList<NPChannelInfo> list = new ArrayList<NPChannelInfo>();
        channelData = NewspaperParser.parseNewspaperChannels(params[0], list);

        if (channelData == null) {
            Log.i(TAG, "has no data");
            channels = null;
        } else {
            convertChannels(list, channels);
            if (channels.size() > 0) {
                UserInfo user = SessionManager.getInstance(context).getCurrentUser();
                for (RssChannelInfo channel : channels) {
                    updateAddState(user.getUnitId(), user.getId(), channel);
                    publishProgress(new RssChannelInfo[]{channel});
                }
            }
            if(handler != null) {
                handler.obtainMessage(MSG_DONE, channelData).sendToTarget();
            }
        }

        return channels;
    }

}
