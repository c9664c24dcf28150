/*
 * Publishes one page of stored sites as channel items, then gives the callback the page totals.
 * setStore, setPage and setPageSize must be called before execution. The totals are computed from
 * store.count the first time and kept in a field, and they are delivered at completion in place of
 * the Void task result. Each site row goes through RssInfoConverter before it is published.
 */
package com.elnoren.mobile.rss;

import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.List;

public class RssSitePagingTask extends MyAsyncTask<String, RssChannelItemInfo, Void> {
	private TaskCallback listener;

	private RssSiteStore store;
	private int page = 1;
	private int pageSize = 20;
	private RssPageInfo pagination;

	@Override
	protected Void doInBackground(String... params) {
		return runInBackground(params);
	}

	@Override
	protected void onProgressUpdate(RssChannelItemInfo... progress) {
		notifyProgress(progress);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		notifyCompleted(result);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	protected Void runInBackground(String... params) {
		loadSitesPage();
		return null;
	}

	private boolean loadSitesPage() {
		// Without a store, nothing is published and the callback receives null pagination.
		if (store == null) {
			return false;
		}

		// Totals are computed once per task instance; a later run of the same instance reuses the
		// first count even if the store has changed since.
		if (pagination == null) {
			int count = store.count();
			// Rounds up: 41 sites with pageSize 20 gives 41 / 20 + 1 = 3 pages. pageSize must be
			// non-zero.
			int pageCount = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
			pagination = new RssPageInfo();
			pagination.setPageCount(pageCount);
			pagination.setTotalCount(count);
		}

		// page is 1-based, so page 1 asks queryPage for index 0.
		List<RssSiteInfo> siteList = store.queryPage(page - 1, pageSize);
		// A null or empty page publishes nothing, but completion still delivers the totals.
		if (siteList == null || siteList.size() <= 0) {
			return false;
		}

		for (RssSiteInfo site : siteList) {
			publishProgress(RssInfoConverter.siteInfoToChannelItem(site));
		}

		return true;
	}

	protected void notifyProgress(RssChannelItemInfo... progress) {
		if (!isCancelled()) {
			if (listener != null) {
				listener.onUpdateProgress(progress[0]);
			}
		}
	}

	protected void notifyCompleted(Void result) {
		if (listener != null) {
			listener.onPostExecute(pagination);
		}
		// Clearing the listener limits each registered callback to one completion.
		listener = null;
	}

	@Override
	public void setCallback(TaskCallback listener) {
		this.listener = listener;
	}

	public void setStore(RssSiteStore store) {
		this.store = store;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
