/*
 * Resolves the detail for a feed item in tiers: first a favorite record, then a cached site record
 * with a non-empty article, then a network fetch. When the item has no link, the parser is asked
 * to find one first, using the audio loader for resource type 2 and the news loader for any other
 * type. Fetched details are written to the site store. onPostExecute turns any result without
 * article text into null for the callback.
 */
package com.elnoren.mobile.rss;

import android.content.Context;
import android.util.Log;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import org.json.JSONException;

public class RssNewsDetailTask extends MyAsyncTask<RssChannelItemInfo, RssNewsDetailInfo, RssNewsDetailInfo> {
	private TaskCallback callback;

	private RssSiteStore siteStore;
	private RssFavoriteStore favoriteStore;

	private boolean forceReload = false;
	private boolean useCache = true;
	
	private final String logTag = RssNewsDetailTask.class.getSimpleName();

	public RssNewsDetailTask(Context context) {
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected RssNewsDetailInfo doInBackground(RssChannelItemInfo... params) {
		RssNewsDetailInfo detail = null;
		// Only the first item is used, so at least one argument must be passed.
		RssChannelItemInfo itemInfo = params[0];
		detail = findCachedDetail(itemInfo);
		if (detail != null) {
			// A cached detail takes its resource type from the current item, not from what was
			// stored.
			detail.setResourceType(itemInfo.getResourceType());
		} else {
			String articleUrl = itemInfo.getLink();
			if (StringUtil.isEmpty(articleUrl)) {
				if (itemInfo.getResourceType() == 2) {
					try {
						// articleUrl is read from the item again only when the loader reports
						// success.
						if (NewspaperParser.loadAudioArticle(itemInfo)) {
							articleUrl = itemInfo.getLink();
						}
					} catch (JSONException e) {
						// A JSON error ends the task with null, which the callback receives as
						// null.
						e.printStackTrace();
						return null;
					}
				} else {
					try {
						if (NewspaperParser.loadNewsArticle(itemInfo)) {
							articleUrl = itemInfo.getLink();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				}
			}

			// If no link exists even after the lookup, no fetch is attempted and the result is
			// null.
			if (StringUtil.isEmpty(articleUrl)) {
				detail = null;
			} else {
				Log.i(logTag, "article load url:" + articleUrl);
				detail = NewspaperParser.fetchArticle(itemInfo, articleUrl);
				// Stores the fetched detail so that findCachedDetail can serve it on a later run.
				if (siteStore != null) {
					RssSiteInfo siteInfo = RssInfoConverter.newsDetailToSiteInfo(detail);
					siteStore.saveSite(siteInfo);
				}
			}
		}

		return detail;
	}

	/**
	 * Returns null when useCache is false. A favorite record wins and is flagged as a favorite.
	 * Otherwise a site record counts only if its article is non-empty, in which case it gets the
	 * item's channel uuid and favorite set to false. Example: a site record with version 0 and an
	 * empty article yields null, which forces the link lookup and fetch.
	 */
	private RssNewsDetailInfo findCachedDetail(RssChannelItemInfo detailInfo) {
		RssNewsDetailInfo detail = null;
		if (useCache) {
			if (favoriteStore != null) {
				RssFavoriteInfo favoriteInfo = favoriteStore.getFavorite(detailInfo.getId());
				if (favoriteInfo != null) {
					detail = RssInfoConverter.favoriteToNewsDetail(favoriteInfo);
					detail.setFavorite(true);
					return detail;
				}
			}

			if (siteStore != null) {
				RssSiteInfo siteInfo = siteStore.getSite(detailInfo.getId());
				detail = RssInfoConverter.siteInfoToNewsDetail(siteInfo);
				if (detail != null) {
					detail.setChnlUuid(detailInfo.getChnlUuid());
					if (detail.getVersion() == 0) {
						if (!StringUtil.isEmpty(detail.getArticle())) {	
							detail.setFavorite(false);
						} else {
							detail = null;
						}
					} else {
						if (!StringUtil.isEmpty(detail.getArticle())) {
							detail.setFavorite(false);
						} else {
							detail = null;
						}
					}
				}
			}
		}

		return detail;
	}

	@Override
	protected void onProgressUpdate(RssNewsDetailInfo... values) {
		if (isCancelled()) {
			return;
		}
	}

	@Override
	protected void onPostExecute(RssNewsDetailInfo result) {
		super.onPostExecute(result);

		if (callback != null) {
			// The callback therefore only ever sees null or a detail that has article text.
			if (result == null || StringUtil.isEmpty(result.getArticle())) {
				callback.onPostExecute(null);
			} else {
				callback.onPostExecute(result);
			}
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

	public void setFavoriteStore(RssFavoriteStore favoriteStore) {
		this.favoriteStore = favoriteStore;
	}

	public boolean isForceReload() {
		return forceReload;
	}

	public void setForceReload(boolean forceReload) {
		this.forceReload = forceReload;
	}

	/**
	 * With false, findCachedDetail returns null, so every run goes through the link lookup and
	 * fetch.
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
