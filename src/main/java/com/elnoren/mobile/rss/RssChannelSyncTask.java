/*
 * Fetches channel items from a URL, sends each item to the callback as progress, and records new
 * items in a site store when one is set. onPreExecute checks connectivity before the background
 * step starts and saves the answer in a flag, which runInBackground reads to decide whether to
 * fetch at all. The pagination returned by the parser is kept in a field and passed to the
 * callback at completion in place of the Void task result. When offline, that pagination stays
 * null.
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

public class RssChannelSyncTask extends MyAsyncTask<String, RssChannelItemInfo, Void> {
	private TaskCallback listener;

	private Context context;
	private boolean networkAvailable;
	private RssSiteStore store;
	private RssPageInfo pagination;
	private int page = 1;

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

	public RssChannelSyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}

		// The check runs here, before doInBackground starts, so the background step only has to
		// read the flag.
		networkAvailable = HttpUtils2.isNetworkConnected(context);
	}

	protected Void runInBackground(String... params) {
		String url = params[0];
		// params[0] is the feed URL; an optional params[1] supplies the source used for items that
		// have none, otherwise the empty string.
		String cataid = "";
		if (params.length > 1) {
			cataid = params[1];
		}

		if (networkAvailable) {
			importItems(url, cataid);
		}
		return null;
	}

	private boolean importItems(String url, String cataid) {
		List<RssChannelItemInfo> items = new ArrayList<RssChannelItemInfo>();
		// The parser fills the list and returns paging info, and that info is kept even when the
		// list comes back empty.
		pagination = NewspaperParser.loadItems(url, items);
		int size = items.size();
		if (size == 0) {
			return false;
		}

		RssChannelItemInfo itemInfo;
		for (int i = 0; i < size; i++) {
			// Cancellation is checked once per item, so a cancelled task stops before it publishes
			// or stores the remaining items.
			if (isCancelled()) {
				return false;
			}

			itemInfo = items.get(i);
			if (StringUtils2.isEmpty(itemInfo.getSource())) {
				itemInfo.setSource(cataid);
			}

			itemInfo.setVersion(1);
			publishProgress(itemInfo);

			// A record is inserted only when no stored record has the same id, so syncing the same
			// page again adds nothing twice.
			if (store != null) {
				RssSiteInfo siteInfo = RssInfoConverter.channelItemToSiteInfo(itemInfo);
				if (!store.exists(siteInfo.getId())) {
					store.insert(siteInfo);
				}
			}
		}
		items.clear();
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
		// Context and listener are released after delivery, which makes the task single-use.
		context = null;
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
}
