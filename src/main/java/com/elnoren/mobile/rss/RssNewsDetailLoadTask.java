/*
 * Loads the full article for one feed item, whose fields are copied into a detail object at
 * construction. With a connection it downloads the page at the item's link, marks it as a favorite
 * if the favorite store knows its id, and saves it to the site store. Offline it falls back to the
 * article cached in the site store, or reports null when there is none. Both stores are optional
 * and must be set before execution. The callback receives the detail once, even after a failed
 * download, in which case it carries no article.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

public class RssNewsDetailLoadTask extends MyAsyncTask<Void, String, Void> {
	private TaskCallback callback;

	private RssSiteStore siteStore;
	private RssFavoriteStore favoriteStore;

	private String sourceKey;
	private boolean forceRefresh = false;

	private RssNewsDetailInfo detail;
	private Context context;

	/**
	 * Only the fields listed here are carried over, and the item itself is not kept after
	 * construction.
	 */
	public RssNewsDetailLoadTask(Context context, RssChannelItemInfo itemInfo) {
		this.context = context;

		detail = new RssNewsDetailInfo();
		detail.setId(itemInfo.getId());
		detail.setLink(itemInfo.getLink());
		detail.setDescription(itemInfo.getDescription());
		detail.setTitle(itemInfo.getTitle());
		detail.setPubDate(itemInfo.getPubDate());
		detail.setAdrCover(itemInfo.getAdrCover());
		detail.setAuthor(itemInfo.getAuthor());
		detail.setResourceType(itemInfo.getResourceType());
		detail.setIphCover(itemInfo.getIphCover());
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean networkOk = HttpUtils2.isNetworkConnected(context);
		if (networkOk) {
			fetchArticle();
		} else {
			boolean optimistic = fillArticleFromSite(detail.getId());
			if (!optimistic) {
				detail = null;
			}
		}

		return null;
	}

	/**
	 * Returns true only when a site store is set and holds a non-empty article for this id. A
	 * missing store, record or article leaves the detail untouched.
	 */
	private boolean fillArticleFromSite(String siteId) {
		boolean optimistic = false;

		if (siteStore != null) {
			RssSiteInfo siteInfo = siteStore.getSite(siteId);

			if (siteInfo != null) {
				String article = siteInfo.getArticle();
				if (article != null && !article.equals("")) {
					detail.setArticle(article);
					optimistic = true;
				}
			}
		}

		return optimistic;
	}

	/**
	 * Sets the favorite flag only when a record is found and never clears it. The return value
	 * reports the same outcome, and a missing store counts as not favored.
	 */
	private boolean markFavorite(String favoriteId) {
		boolean favored = true;
		if (favoriteStore != null) {
			RssFavoriteInfo favorite = favoriteStore.getFavorite(favoriteId);
			if (favorite == null) {
				favored = false;
			} else {
				detail.setFavorite(true);
			}
		} else {
			favored = false;
		}

		return favored;
	}

	private boolean fetchArticle() {
		boolean success = false;
		String link = detail.getLink();

		if (link != null && !link.equals("")) {
			String html = HttpUtils2.readStream(HttpUtils2.openStream(link));

			// A null or empty page leaves the detail without an article and writes nothing to the
			// store.
			if (html != null && !html.equals("")) {
				markFavorite(detail.getId());
				detail.setArticle(html);
				
				// A task cancelled during the download does not persist anything, although the
				// detail in memory already holds the article.
				if (siteStore != null && !isCancelled()) {					
					RssSiteInfo siteInfo = RssInfoConverter.newsDetailToSiteInfo(detail);
					siteStore.saveSite(siteInfo);
				}
				
				success = true;
			}
		}

		return success;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (isCancelled()) {
			return;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (callback != null) {
			callback.onPostExecute(detail);
		}
		
		callback = null;
		// Releasing the Context after delivery stops the finished task from holding on to it.
		context = null;
	}

	@Override
	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public void setSiteStore(RssSiteStore siteStore) {
		this.siteStore = siteStore;
	}
	
	public void setFavoriteStore(RssFavoriteStore favoriteStore) {
		this.favoriteStore = favoriteStore;
	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}


	public String getSourceKey() {
		return sourceKey;
	}
}
