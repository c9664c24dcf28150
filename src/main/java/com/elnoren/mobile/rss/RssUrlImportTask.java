/*
 * Imports feed items from a URL. Network state is checked before the background work, the parser
 * fills an item list and returns page info, and each item is published to the callback and added
 * to the site store if its id is new. An optional second parameter supplies a source for items
 * that lack one. The callback finally gets the parser's page info, or null when offline.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RssUrlImportTask extends MyAsyncTask<String, RssChannelItemInfo, Void> {
	private TaskCallback callback;
	
	private Context context;
	private RssPageInfo pageInfo;
	private RssSiteStore siteStore;
	private int pageNo = 1;
	
	private boolean networkOk;
	
	public RssUrlImportTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
		
		// Checked here, before doInBackground runs, so the background step only reads the stored
		// flag.
		networkOk = HttpUtils2.isNetworkConnected(context);
	}
	
	@Override
	protected Void doInBackground(String... params) {
		String url = params[0];
		// Items without a source get an empty string when no second parameter is given.
		String source = "";
		if (params.length > 1) {
			source = params[1];
		}
		
		if (networkOk) {
			parseAndStore(url, source);
		}
		
		return null;
	}
	
	private boolean parseAndStore(String url, String source) {
		boolean success = false;
		List<RssChannelItemInfo> itemInfos = new ArrayList<RssChannelItemInfo>();
		pageInfo = NewspaperParser.parseItems(url, itemInfos);
		
		if (itemInfos.size() != 0) {
			for (RssChannelItemInfo itemInfo : itemInfos) {
				// Cancellation stops the loop before the next item, and items already handled stay
				// published and stored.
				if (isCancelled()) {
					return false;
				}
				
				if (StringUtils2.isEmpty(itemInfo.getSource())) {
					itemInfo.setSource(source);
				}
				itemInfo.setVersion(1);
				publishProgress(itemInfo);
				if (siteStore != null) {
					NPSiteInfo siteInfo = RssInfoConverter.channelItemToNpSiteInfo(itemInfo);
					// Ids that are already stored are skipped, so importing the same feed again
					// adds no duplicates.
					if (!siteStore.containsSite(siteInfo.getId())) {
						siteStore.addSite(siteInfo);
					}
				}
			}
			itemInfos.clear();
			
			success = true;
		}
		
		return success;
	}
	
	@Override
	protected void onProgressUpdate(RssChannelItemInfo... values) {
		if (!isCancelled() && callback != null) {
			callback.onUpdateProgress(values[0]);
		}
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if (callback != null) {
			callback.onPostExecute(pageInfo);
		}
		
		context = null;
		callback = null;
	}

	@Override
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public void setSiteStore(RssSiteStore siteStore) {
		this.siteStore = siteStore;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
}
