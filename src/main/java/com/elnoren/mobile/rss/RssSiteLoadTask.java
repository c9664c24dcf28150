/*
 * Reads one page of saved site records and publishes each one to the callback as a channel item,
 * then reports the paging totals. The total and page count are computed on the first load of the
 * task only. pageNo is 1-based and is shifted down by one before the store is queried.
 */
package com.elnoren.mobile.rss;

import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.List;

public class RssSiteLoadTask extends MyAsyncTask<String, RssChannelItemInfo, Void> {
	private TaskCallback callback;
	private RssSiteStore siteStore;
	private RssPageInfo pageInfo;
	private int pageNo = 1;
	private int pageSize = 20;
	
	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}
	
	@Override
	protected Void doInBackground(String... params) {
		loadSitePage();
		
		return null;
	}
	
	private boolean loadSitePage() {
		boolean update = false;
		
		if (siteStore != null) {
			if (pageInfo == null) {
				int siteCount = siteStore.getSiteCount();
				
				// Ceiling division: 45 sites at pageSize 20 give 2 full pages plus a remainder of
				// 5, so 3 pages in total. pageSize must not be zero, or the division throws.
				int pageCount = siteCount / pageSize;
				
				if (siteCount % pageSize != 0) {
					pageCount++;
				}
				
				pageInfo = new RssPageInfo();
				pageInfo.setPageCount(pageCount);
				pageInfo.setTotalCount(siteCount);
			}
			
			// Because pageNo is 1-based, the default page 1 reaches the store as 0.
			List<RssSiteInfo> sites = siteStore.getSites(pageNo - 1, pageSize);
			
			// A null or empty page publishes nothing, yet the callback still receives pageInfo.
			if (sites != null && sites.size() > 0) {
				for (RssSiteInfo siteInfo : sites) {
					RssChannelItemInfo itemInfo = RssInfoConverter.siteInfoToChannelItem(siteInfo);
					publishProgress(itemInfo);
				}
				
				update = true;
			}
		}
		
		return update;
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
			// pageInfo is still null here when no site store was set.
			callback.onPostExecute(pageInfo);
		}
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

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
