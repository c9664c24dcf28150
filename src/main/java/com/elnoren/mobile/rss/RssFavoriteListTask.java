/*
 * Reads every stored favourite in the background, converts each one to a channel item and
 * publishes it as progress, then hands a paging summary to the callback. The summary is counted
 * from the store with pageSize, but the items come from getAll, so the whole list is published
 * whatever page is set. The constructor does not keep its context. The listener used here is
 * inherited from MyAsyncTask.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.List;

public class RssFavoriteListTask extends MyAsyncTask<String, RssChannelItemInfo, Void> {

	private RssFavoriteStore favoriteStore;
	private int page = 1;
	private int pageSize = 20;
	private RssPageInfo pagination;

	public RssFavoriteListTask(Context context) {
	}

	@Override
	protected Void doInBackground(String... params) {
		return runLoad(params);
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

	protected Void runLoad(String... params) {
		loadFavorites();
		return null;
	}

	private void loadFavorites() {
		// With no store set, nothing is published and the callback later receives null pagination.
		if (favoriteStore == null) {
			return;
		}

		pagination = new RssPageInfo();

		int count = favoriteStore.count();
		// The page count rounds up: 45 favourites with pageSize 20 gives 45 % 20 = 5, so 45 / 20 +
		// 1 = 3 pages; 40 gives exactly 2, and 0 gives 0. pageSize must not be zero, or the modulo
		// throws ArithmeticException.
		int pageCount = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
		pagination.setTotalCount(count);
		pagination.setPageCount(pageCount);

		List<RssFavoriteInfo> favoriteList = favoriteStore.getAll();
		RssChannelItemInfo channelItemInfo;
		for (RssFavoriteInfo favoriteInfo : favoriteList) {
			channelItemInfo = RssInfoConverter.favoriteToChannelItem(favoriteInfo);
			publishProgress(channelItemInfo);
		}
	}

	protected void notifyProgress(RssChannelItemInfo... progress) {
		// Progress that arrives after the task is cancelled is dropped.
		if (!isCancelled()) {
			if (listener != null) {
				listener.onUpdateProgress(progress[0]);
			}
		}
	}

	/**
	 * The listener is not cleared here, so it stays attached after completion.
	 */
	protected void notifyCompleted(Void result) {
		if (listener != null) {
			listener.onPostExecute(pagination);
		}
	}

	@Override
	public void setCallback(TaskCallback listener) {
		this.listener = listener;
	}

	public void setStore(RssFavoriteStore favoriteStore) {
		this.favoriteStore = favoriteStore;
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
