/*
 * Loads one page of channel items and hands them to a TaskCallback, one item per progress update.
 * onPreExecute records whether the network is up. doInBackground then either reads the local
 * RssSiteStore only, or, when reload is set and the network is available, first fetches the remote
 * channel list, saves every item into the store, and then reads the store. The page count comes
 * from the remote parse or is computed from the store, and it is passed to the listener in
 * onPostExecute. setSiteStore and setPage must be called before execute; without a store nothing
 * is read or saved.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

public class RssChannelLoadTask extends MyAsyncTask<String, RssChannelItemInfo, Void> {
	private Context context;
	private RssSiteStore siteStore;
	private TaskCallback listener;
	private boolean reload = false;
	private boolean networkAvailable;
	private int page = 1;
	private int pageSize = 20;
	private RssPageInfo pageInfo;
	
	public RssChannelLoadTask(Context context, boolean reload) {
		this.context = context;
		this.reload = reload;
	}
	
	public RssChannelLoadTask(Context context) {
		this(context, false);
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
		// Checked here, before doInBackground runs, so the background code only reads a stored
		// flag.
		networkAvailable = HttpUtils2.isNetworkConnected(context);
	}
	
	@Override
	protected Void doInBackground(String... params) {
		// Only the first parameter is used, as the channel URL; it matters only on the remote
		// branch.
		String url = params[0];
		if (!networkAvailable) {
			//网络不可用
			loadSitesFromStore();
		}
		else if (reload) {
			//网络可用强制从服务器获取数据
			loadRemoteItems(url);
			loadSitesFromStore();
		}
		else {
			//读取本地数据
			loadSitesFromStore();
		}
		return null;
	}
	
	private boolean loadSitesFromStore() {
		boolean updated = false;
		if (siteStore == null) {
			return false;
		}
		
		int total = siteStore.getCount();
		// A page info taken from a remote parse with a positive total is kept; otherwise one is
		// built from the store count.
		if (pageInfo == null) {
			// Ceiling division: a total of 45 with a page size of 20 gives 45 / 20 = 2 plus one
			// for the remainder 5, so 3 pages; 40 gives exactly 2.
			int pageCount = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
			pageInfo = new RssPageInfo();
			pageInfo.setPageCount(pageCount);
		}
		List<RssSiteInfo> list = null;
		// In reload mode the store is asked for a zero-based page and a size. Otherwise it is
		// asked for the cumulative count page * pageSize, capped at the total: page 3 with a total
		// of 45 asks for 45 instead of 60.
		if (reload) {
			list = siteStore.getSites(page - 1, pageSize);
		}
		else if (page * pageSize > total) {
			list = siteStore.getSites(total);
		}
		else {
			list = siteStore.getSites(page * pageSize);
		}
		if (list == null) {
			updated = false;
		}
		else {
			for (RssSiteInfo info : list) {
				RssChannelItemInfo channel = RssInfoConverter.siteInfoToChannelItem(info);
				RssChannelItemInfo[] arg = new RssChannelItemInfo[]{channel};
				publishProgress(arg);
			}
			updated = true;
		}
		return updated;
	}
	
	private boolean loadRemoteItems(String url) {
		boolean updated = true;
		
		List<RssChannelItemInfo> list = new ArrayList<RssChannelItemInfo>();
		// The parser fills the list and returns page info; a total of zero or less leaves the
		// existing page info untouched.
		RssPageInfo pageInfo = NewspaperParser.parseChannelItems(url, list);
		if (pageInfo.getTotalCount() > 0) {
			this.pageInfo = pageInfo;
		}
		if (list.size() == 0) {
			updated = false;
		}
		else {
			for (RssChannelItemInfo info : list) {
				if (siteStore != null) {
					RssSiteInfo siteInfo = RssInfoConverter.channelItemToSiteInfo(info);
					siteStore.saveSite(siteInfo);
				}
			}
			// Saved items are not published from here; they reach the listener only through the
			// store read that follows in doInBackground.
			list.clear();
		}
		return updated;
	}
	
	@Override
	protected void onProgressUpdate(RssChannelItemInfo... values) {
		// Items that arrive after cancellation are dropped rather than delivered.
		if (isCancelled()) {
			return;
		}
		
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (listener != null) {
			listener.onPostExecute(pageInfo);
		}
		// The listener is released after delivery, so the task holds no reference to the caller.
		listener = null;
	}
	
	@Override
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
	
	public void setSiteStore(RssSiteStore siteStore) {
		this.siteStore = siteStore;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
}
