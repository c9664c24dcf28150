/*
 * Resolves a cached book entry to a download URL on a background thread and passes it to a
 * callback. doInBackground looks up the ssid in the store, formats the detail URL from the entry's
 * title, cover and type, and parses it with NewspaperParser. It prefers the first parsed entry's
 * epub URL and falls back to its download URL, strips the scheme prefix and encodes the trailing
 * coverurl value. setStore must be called before execute, or the result is null; the callback is
 * notified once and then dropped.
 */
package com.elnoren.mobile.bookaction;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.downloadassist.ScholarshipCacheManager;
import com.elnoren.mobile.rss.NewspaperParser;
import com.gartetor.UrlSchemes;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BookDetailTask extends MyAsyncTask {

	/**
	 * Set to null after the first delivery, so the callback is notified at most once.
	 */
	private TaskCallback callback;
    private ScholarshipCacheManager store;
    
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((String) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The parameters must be a String[] as built by downloadBook, otherwise the cast throws
		// ClassCastException.
		return fetchCoverUrl((String[])params);
	}

	protected String fetchCoverUrl(String... ssid) {
		String result = null;
        String sSSID = ssid[0];
        // A null or empty ssid, a missing store or an ssid not in the cache all give null.
        if (sSSID != null && !sSSID.equals("") && store != null) {
            ScholarshipCacheItem item = store.getItem(sSSID);
            BookDetailUrlInfo mBookDetailUrlInfo = null;
            if (item == null) return null;
            String filePath = "";
            String mCoverUrl = item.getCoverUrl();
            String mTitle = item.getTitle();
            String type = item.getType();
            String mUrl = String.format(AppUrls.BOOK_DETAIL_URL, mTitle,
                    mCoverUrl, type);
            List<BookDetailUrlInfo> list = new ArrayList<BookDetailUrlInfo>();
            filePath = NewspaperParser.loadBookDetail(mUrl, list);
            // With no parsed entry, the path returned by loadBookDetail becomes the result, and it
            // may itself be null.
            if (list.size() > 0) {
                mBookDetailUrlInfo = list.get(0);
            } else {
                if (filePath != null) {
                    return filePath;
                } else {
                    return null;
                }
            }
            BookDetailUrlInfo u = mBookDetailUrlInfo;
            if (u != null) {
                result = u.getEpuburl();
                if (!StringUtil.isEmpty(result)) {
                    // An epub URL without the expected prefix gives null; the download URL is
                    // tried only when the epub URL is empty.
                    if (result.startsWith(UrlSchemes.EPUB_PREFIX)) {
                        result =  result.replace(UrlSchemes.EPUB_PREFIX, "");
                        result = encodeCoverUrl(result);
                    } else {
                        result = null;
                    }
                } else {
                    result = u.getDownurl();
                    if (!StringUtil.isEmpty(result) && result.startsWith(UrlSchemes.DOWNLOAD_PREFIX)) {
                        result = result.replace(UrlSchemes.DOWNLOAD_PREFIX, "");
                        result =  encodeCoverUrl(result);
                    } else {
                        result = null;
                    }
                }
            }
        }
		return result;
	}
	
	// URL-encodes (GB2312) everything after the last "coverurl=" parameter
	protected String encodeCoverUrl(String originalUrl) {
        int co = originalUrl.lastIndexOf("coverurl=");
        if (co != -1) {
            int len = originalUrl.length();
            String firstStart = originalUrl.substring(0, co + 9);
            String coverLink = originalUrl.substring(co + 9, len);
            StringBuffer coverBuff = new StringBuffer(firstStart);
            String encodedLink = null;
            try {
                encodedLink = URLEncoder.encode(coverLink, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            coverBuff.append(encodedLink);
            originalUrl = coverBuff.toString();
        }
        return originalUrl;
    }

    /**
     * @return the callback
     */
    public TaskCallback getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
    
	protected void deliverResult(String result) {
		// The base class handling runs before the callback sees the result.
		super.onPostExecute(result);
		if(callback != null){
			callback.onPostExecute(result);
		}
		callback = null;
	}

	/**
	 * @return the store
	 */
	public ScholarshipCacheManager getStore() {
		return store;
	}

	/**
	 * @param store the store to set
	 */
	public void setStore(ScholarshipCacheManager store) {
		this.store = store;
	}
}
