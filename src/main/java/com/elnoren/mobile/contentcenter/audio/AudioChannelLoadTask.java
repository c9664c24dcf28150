/*
 * Fetches one page of audio channels from a URL in the background and hands them to a TaskCallback
 * one at a time. doInBackground parses the page into AudioChannelInfo objects, converts each to an
 * RssChannelInfo, marks its subscription state through the optional SubscriptionDao and publishes
 * it. onProgressUpdate forwards each channel to the listener, and onPostExecute hands over the
 * page info kept in rssResult. Call setTaskListener and setAddStateChecker before execute, because
 * the background pass reads the checker and every callback reads the listener.
 */
package com.elnoren.mobile.contentcenter.audio;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssInfoConverter;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.video.document.AudioChannelInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class AudioChannelLoadTask extends
        MyAsyncTask<String, RssChannelInfo, Boolean> {
    private Context context;
    private TaskCallback listener;
    /**
     * Page info from the parser, kept so onPostExecute can pass it on; it is null when parsing
     * failed, and the listener must accept that.
     */
    private RssPageInfo rssResult;
    /**
     * Optional; when null, channels keep whatever add state the converter gave them.
     */
    private SubscriptionDao addStateChecker;

    public AudioChannelLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if(this.listener != null) {
            this.listener.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = params[0];
        List<RssChannelInfo> rssList = new ArrayList<RssChannelInfo>();
        ArrayList<AudioChannelInfo> audioList = new ArrayList<AudioChannelInfo>();
        rssResult = NewspaperParser.parseAudioChannels(url, audioList);
        if (rssResult == null) {
            return false;
        }
        // Sets the page size on the parsed page info to 20.
        rssResult.setPageSize(20);
        convertChannels(audioList, rssList);
        if (rssList.size() > 0) {
            // The current user is looked up once per page, and the subscription lookup below keys
            // on its unit id and user id.
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            for (RssChannelInfo channel : rssList) {
                if (addStateChecker != null) {
                    // 2 when the user already subscribed the channel, 0 otherwise
                    if (addStateChecker.getSubscription(channel.getUuid(),
                            user.getUnitId(), user.getId()) != null) {
                        channel.setAddState(2);
                    } else {
                        channel.setAddState(0);
                    }
                }
                publishProgress(channel);
            }
        }
        return true;
    }

    private void convertChannels(List<AudioChannelInfo> audioList,
            List<RssChannelInfo> rssList) {
        for (AudioChannelInfo audio : audioList) {
            rssList.add(RssInfoConverter.audioChannelToChannelInfo(audio));
        }
    }

    @Override
    protected void onProgressUpdate(RssChannelInfo... result) {
        // A cancelled task drops late updates, so a load that the fragment replaced cannot add
        // rows to the new list.
        if (isCancelled()) {
            return;
        }
        if (listener != null) {
            listener.onUpdateProgress(result[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(rssResult);
        }
        listener = null;
        context = null;
    }

    @Override
    public void setTaskListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void setAddStateChecker(SubscriptionDao addStateChecker) {
        this.addStateChecker = addStateChecker;
    }
}
