/*
 * Background task that parses a newspaper channel list from a URL and converts each parsed entry
 * to an RssChannelInfo. It marks whether the current user already subscribes to each channel and
 * streams channels to the listener one at a time through progress updates. The raw AsyncTask hooks
 * forward to typed helpers: doInBackground to loadChannels, onProgressUpdate to reportProgress and
 * onPostExecute to finishLoad. Set the listener and channel checker before execute, because
 * onPreExecute and the background loop read them.
 */
package com.elnoren.mobile.contentcenter.newspaper;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.NPChannelInfo;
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

/**
 * 读取报刊频道列表
 */
public class NewspaperChannelTask extends MyAsyncTask {

    private static final String TAG = NewspaperChannelTask.class.getSimpleName();

    private Context context;
    private RssPageInfo resultData;
    private TaskCallback listener;
    private SubscriptionDao channelChecker;

    public NewspaperChannelTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoad((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        reportProgress((RssChannelInfo[]) values);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadChannels((String[]) params);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    /**
     * Expects params[0] as the channel URL and params[1] as a decimal category id; Integer.valueOf
     * throws for non-numeric text. Returns false only when the parser yields no page info, so a
     * page with zero channels still returns true.
     */
    protected Boolean loadChannels(String... params) {// 参数按顺序依次为：频道地址，分类id
        String url = params[0];
        List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
        ArrayList<NPChannelInfo> list = new ArrayList<NPChannelInfo>();
        resultData = NewspaperParser.parseNewspaperChannels(url, list);

        if (resultData == null) {
            Log.i(TAG, "has no data");
            return false;
        } else {
            convertChannels(list, channels, Integer.valueOf(params[1]));
            if (channels.size() > 0) {
                UserInfo user = SessionManager.getInstance(context).getCurrentUser();
                for (RssChannelInfo channel : channels) {
                    // Without a checker the add state is left as the converter set it. With one, 2
                    // marks a subscribed channel and 0 an unsubscribed one.
                    if (channelChecker != null) {
                        if (channelChecker.getSubscription(channel.getUuid(), user.getUnitId(), user.getId()) != null) {// 检查是否已订阅
                            channel.setAddState(2);
                        } else {
                            channel.setAddState(0);
                        }
                    }
                    publishProgress(new RssChannelInfo[]{channel});
                }
            }
            return true;
        }
    }

    private void convertChannels(List<NPChannelInfo> source, List<RssChannelInfo> target, int cataId) {
        for (NPChannelInfo info : source) {
            RssChannelInfo channel = RssInfoConverter.npChannelToChannelInfo(info);
            target.add(channel);
        }
    }

    protected void reportProgress(RssChannelInfo... values) {
        if (!isCancelled() && listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    /**
     * The listener receives the parsed page info, not the boolean result. Clearing listener and
     * context afterwards means any later progress or finish call reaches no one.
     */
    protected void finishLoad(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(resultData);
        }
        listener = null;
        context = null;
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void setChannelChecker(SubscriptionDao channelChecker) {
        this.channelChecker = channelChecker;
    }
}
