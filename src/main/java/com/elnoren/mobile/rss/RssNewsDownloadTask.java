/*
 * Downloads every article of one channel into RssSiteStore. Progress values are of mixed type:
 * each channel item, an Integer percentage, or -1 on cancellation. The parameters are the channel
 * URL and the resource type as a decimal string; type 2 uses separate parse and link-resolution
 * routines. Items whose stored site already has an article are skipped and dropped from the total.
 * The result is true only when at least one article was saved and the loop was not ended by
 * cancellation, a missing link or a JSON error.
 */
package com.elnoren.mobile.rss;

import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RssNewsDownloadTask extends MyAsyncTask<String, Object, Boolean> {
	private RssSiteStore siteStore;
	private TaskCallback listener;
	private boolean cancelled = false;
	private boolean skipExist = false;
	private boolean notifyOnly = false;
	
	public RssNewsDownloadTask(RssSiteStore siteStore) {
		this.siteStore = siteStore;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		boolean updated = true;
		if (cancelled) {
			// A task cancelled before starting publishes -1 and parses nothing.
			publishProgress(new Object[]{-1});
			return false;
		}
		
		String url = params[0];
		String resType = params[1];
		int type = Integer.parseInt(resType);
		List<RssChannelItemInfo> list = new ArrayList<RssChannelItemInfo>();
		if (type == 2) {
			NewspaperParser.parseType2ChannelItems(url, list);
		}
		else {
			NewspaperParser.parseChannelItems(url, list);
		}
		// counter shrinks with each skipped item, so percentages cover only the items that need
		// downloading. With 5 items where the first two are new: after two saves 2 * 100 / 5 = 40;
		// if the third is skipped, counter becomes 4 and 50 is published.
		int counter = list.size();
		int count = 0;
		for (RssChannelItemInfo info : list) {
			if (cancelled) {
				publishProgress(new Object[]{-1});
				updated = false;
				break;
			}
			
			publishProgress(new Object[]{info});
			
			RssSiteInfo site = siteStore.getSite(info.getId());
			if (site != null && site.getArticle() != null) {
				//已有文章的项目不计入总数
				counter--;
				// The count > 0 guard avoids publishing 0 percent; counter never falls below
				// count, so the division is never by zero here.
				if (count > 0) {
					publishProgress(new Object[]{(count * 100 / counter)});
				}
				continue;
			}
			
			String articleUrl = info.getLink();
			// An empty link is resolved by the parser, which writes the link back into the item.
			if (StringUtils2.isEmpty(articleUrl)) {
				boolean result = false;
				if (info.getResourceType() == 2) {
					try {
						result = NewspaperParser.resolveType2Link(info);
						if (result) {
							articleUrl = info.getLink();
						}
					} catch (JSONException e) {
						updated = false;
						e.printStackTrace();
						break;
					}
				}
				else {
					try {
						result = NewspaperParser.resolveLink(info);
						if (result) {
							articleUrl = info.getLink();
						}
					} catch (JSONException e) {
						updated = false;
						e.printStackTrace();
						break;
					}
				}
			}
			
			// One item without a resolvable link ends the whole task rather than skipping that
			// item.
			if (StringUtils2.isEmpty(articleUrl)) {
				updated = false;
				break;//无链接时结束任务
			}
			RssNewsDetailInfo article = NewspaperParser.parseNewsDetail(info, articleUrl);
			if (siteStore != null) {
				RssSiteInfo siteInfo = RssInfoConverter.newsDetailToSiteInfo(article);
				siteStore.saveSite(siteInfo);
			}
			
			count++;
			publishProgress(new Object[]{(count * 100 / counter)});
		}
		
		// When nothing new was saved, 100 is published so the listener sees completion, and false
		// is returned.
		if (updated && count == 0) {
			publishProgress(new Object[]{100});
			updated = false;
		}
		return updated;
	}
	
	@Override
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
		
		listener = null;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// The listener is released on cancellation because onPostExecute will not run.
		listener = null;
	}

	/**
	 * The flag is read before the task starts and before each item, so a running download stops at
	 * the next item boundary.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	public boolean getCancelled() {
		return cancelled;
	}

	public void setSkipExisting(boolean skip) {
		this.skipExist = skip;
	}
	
	public boolean getSkipExisting() {
		return skipExist;
	}
	
	public void setNotifyOnly(boolean notify) {
		this.notifyOnly = notify;
	}
	
	public boolean getNotifyOnly() {
		return notifyOnly;
	}
}
