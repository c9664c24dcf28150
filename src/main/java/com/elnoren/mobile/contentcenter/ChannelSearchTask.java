/*
 * Background task that searches channels by keyword and marks each result as subscribed or not for
 * the current user. It makes relative logo URLs absolute and streams the channels one by one to a
 * TaskCallback. On completion the callback gets an RssPageInfo, not the Boolean result.
 * setChannelDao is optional: without it the subscription state is left as parsed, but the logo fix
 * still runs.
 */
package com.elnoren.mobile.contentcenter;

import android.content.Context;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class ChannelSearchTask extends MyAsyncTask
{
	private Context context;
	private TaskCallback callback;
	private RssPageInfo stats;
	private SubscriptionDao channelDao;
	private int resultCount;

	/**
	 * 构造函数
	 */
	public ChannelSearchTask(Context context)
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

	protected Boolean searchChannels(String... params)
	{
		// Only the first parameter is read; it is the search keywords.
		String keywords = params[0];
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
		stats = new RssPageInfo();

		resultCount = NewspaperParser.searchChannelList(keywords, channels);
		// Page count holds the parser's return value and page size holds the number of channels
		// received. For example, a return of 37 with 20 channels gives count 37 and size 20.
		stats.setPageCount(resultCount);
		stats.setPageSize(channels.size());


		if (channels != null)
		{
			UserInfo user = SessionManager.getInstance(context).getCurrentUser();
			for (RssChannelInfo channel : channels)
			{
				if(channelDao!=null)
                {
                    // The subscription is looked up by the channel's uuid plus the user's unit id
                    // and user id.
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
				
				//logoUrl为相对路径时，默认加上域名来处理
				//如："logoUrl": "UploadFile\image\Time_cover_banjiazhenyuanquchuanyi.jpg"
				String logoUrl = channel.getLogoUrl();
				// Blank and absolute URLs are kept. A relative one gets BASE_URL prepended
				// directly, with no separator added.
				if (!StringUtils3.isBlank(logoUrl) && !StringUtils3.isAbsoluteUrl(logoUrl)) {
					logoUrl = AppUrls.BASE_URL + logoUrl;
					channel.setLogoUrl(logoUrl);
				}
				publishProgress(new RssChannelInfo[]{channel});
			}
		}

		return true;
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
			callback.onPostExecute(stats);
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
	protected void onPostExecute(Object arg0)
	{
		postResult((Boolean)arg0);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		notifyProgress((RssChannelInfo[])values);
	}

	@Override
	protected Object doInBackground(Object[] arg0)
	{
		return searchChannels((String[])arg0);
	}

}
