/*
 * Adds or removes one favourite in a store on a background thread, then reports the store's
 * boolean result to the callback. The constructor fixes whether the task adds or removes. Before
 * an insert, a record of resource type 13 that has a cover address gets its empty title, its
 * article body and its publish text scraped from the page fetched from that address. A delete uses
 * only the news id.
 */
package com.elnoren.mobile.rss;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

public class RssFavoriteTask extends MyAsyncTask<Object, Void, Boolean> {

	private RssFavoriteStore store;
	private boolean adding = true;

	@Override
	protected Boolean doInBackground(Object... params) {
		// An article is kept as its favourite record.
		Object item = params[0];
		// Any other argument is cast to RssFavoriteInfo; a null argument passes through as null
		// and produces false.
		return applyFavorite(item instanceof RssNewsDetailInfo
				? RssInfoConverter.newsDetailToFavorite((RssNewsDetailInfo) item) : (RssFavoriteInfo) item);
	}

	public void start(Object... params) {
		execute(params);
	}

	/**
	 * With add true the task inserts the record; with add false it deletes by news id.
	 */
	public RssFavoriteTask(RssFavoriteStore store, boolean add) {
		this.store = store;
		adding = add;
	}

	protected Boolean applyFavorite(RssFavoriteInfo... info) {
		RssFavoriteInfo favoriteInfo = info[0];
		if (favoriteInfo == null) {
			return false;
		}

		if (store == null) {
			return false;
		}

		if (adding && favoriteInfo != null) {
			if (favoriteInfo.getResourceType() == 13) {
				if (!StringUtil.isEmpty(favoriteInfo.getCover())) {
					// Fill title, article body and publish date from the page at the cover address
					String data = HttpUtils2.fetchString(favoriteInfo.getCover());
					// The title is filled only when it is empty, using the text between the first
					// <title> and the first </title>.
					if (StringUtil.isEmpty(favoriteInfo.getTitle()) && data.contains("<title>")) {
						favoriteInfo.setTitle(data.substring(data.indexOf("<title>") + "<title>".length()
								, data.indexOf("</title>")));
					}

					int articleAt = -1;
					if (data.contains("<p>")) {
						articleAt = data.indexOf("<p>");
						int lastParagraph = data.lastIndexOf("</p>");
						if (articleAt > -1 && lastParagraph > -1) {
							// The article keeps its markup: it runs from the first <p> through the
							// end of the last </p>.
							favoriteInfo.setArticle(data.substring(articleAt, lastParagraph + "</p>".length()));
						}
					}

					// The publish text is taken from before the first <p>. It is cut at the last
					// </div>, then reduced to what follows the last '>', trimmed, and stripped of
					// &nbsp;. For example, <div>by Desk&nbsp;A</div><p> yields "by DeskA". A page
					// that starts with <p> (articleAt 0) is skipped.
					if (articleAt > 0) {
						String subTitleData = data.substring(0, articleAt);
						if (subTitleData.contains("</div>")) {
							subTitleData = subTitleData.substring(0, subTitleData.lastIndexOf("</div>"));
							subTitleData = subTitleData.substring(subTitleData.lastIndexOf(">") + 1).trim();
							subTitleData = subTitleData.replaceAll("&nbsp;", "");
							favoriteInfo.setPubData(subTitleData);
						}
					}
				}
			}
		}

		return adding ? store.insert(favoriteInfo)
				: store.delete(favoriteInfo.getNewsId());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The listener is inherited from MyAsyncTask and is cleared after one delivery.
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

	@Override
	public void setCallback(TaskCallback listener) {
		this.listener = listener;
	}
}
