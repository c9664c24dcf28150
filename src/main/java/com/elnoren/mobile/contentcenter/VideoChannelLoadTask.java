/*
 * Background task that fetches a video channel list from a URL and turns each video channel into
 * an RssChannelInfo. It marks each channel's subscription state for the current user and streams
 * the channels to a TaskCallback. The RssPageInfo returned by the parser is kept in the result
 * field and handed to the callback on completion. Logo URLs are passed on exactly as converted.
 */
package com.elnoren.mobile.contentcenter;

import android.content.Context;

import com.elnoren.mobile.contentcenter.video.VideoChannel;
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

public class VideoChannelLoadTask extends MyAsyncTask
{
	private Context context;
	private TaskCallback callback;
	private RssPageInfo result;
	private SubscriptionDao channelDao;

	/**
	 * 构造函数
	 */
	public VideoChannelLoadTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{
		if (callback != null)
		{
			callback.onPreExecute();
		}
	}

	protected Boolean loadVideoChannels(String... params)
	{
		// Only the first parameter is read; it is the list URL.
		String url = params[0];
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();

		ArrayList<VideoChannel> list = new ArrayList<VideoChannel>();
		result = NewspaperParser.getVideoChannelList(url, list);
		// A null page info from the parser ends the task with false, and the callback then
		// receives null on completion.
		if (result == null)
		{
			return false;
		}

		// Page size is fixed at 20, whatever number of channels came back.
		result.setPageSize(20);

		convertVideoInfos(list, channels);

		if (channels.size() > 0)
		{
			// The user is looked up only when there is at least one channel. With a DAO set, state
			// 2 marks an existing subscription and 0 marks none.
			UserInfo user = SessionManager.getInstance(context).getCurrentUser();
			for (RssChannelInfo channel : channels)
			{
				if(channelDao!=null)
                {
                    if(channelDao.getSubscription(channel.getUuid(), 
                            user.getUnitId(), user.getId()) != null)
                    {
                        //added
                        channel.setAddState(2);
                    }
                    else
                    {
                        //unAdd
                        channel.setAddState(0);
                    }
                }
				publishProgress(new RssChannelInfo[]{channel});
			}
		}

		return true;
	}

	private void convertVideoInfos(List<VideoChannel> infos, List<RssChannelInfo> channels)
	{
		// Conversion keeps the parser's order, so channels are published in that same order.
		for (VideoChannel info : infos)
		{
			RssChannelInfo channelInfo = RssInfoConverter.videoChannelToChannelInfo(info);
			channels.add(channelInfo);
		}
	}

	protected void notifyProgress(RssChannelInfo... progresses)
	{
		if (!isCancelled() && callback != null)
		{
			callback.onUpdateProgress(progresses[0]);
		}
	}

	protected void postResult(Boolean result)
	{
		super.onPostExecute(result);

		if (callback != null)
		{
			// this.result is needed because the parameter shadows the field. The callback gets the
			// page info, not the Boolean.
			callback.onPostExecute(this.result);
		}
		callback = null;
		// Both references are cleared so the finished task holds neither the callback nor the
		// context.
		context = null;
	}

	@Override
	public void setCallback(TaskCallback callback)
	{
		this.callback = callback;
	}

	public void setChannelDao(SubscriptionDao channelDao)
	{
		this.channelDao = channelDao;
	}

    @Override
    protected void onPostExecute(Object arg0) {
        postResult((Boolean)arg0);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        notifyProgress((RssChannelInfo[])values);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadVideoChannels((String[])arg0);
    }

}
