/*
 * Background worker that loads book details for the loading activity and reports the outcome to
 * the activity's handler.
 */
package com.elnoren.mobile.weixin;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.search.BookDetailLoader;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

class BookSearchThread extends Thread  {
	
	
	final WeiXinLoadingActivity activity;
	final String query;

	BookSearchThread(WeiXinLoadingActivity weixinloadingactivity, String s) {
		super();
		activity = weixinloadingactivity;
		query = s;
	}

	@Override
	public void run() {		
		try {			
			
			activity.searchResult = new SearchResultInfo();
			List<BookDetailUrlInfo> detailUrlList = new ArrayList<BookDetailUrlInfo>();
			// The results are written to the activity's fields before any message is sent, so the
			// handler can read them when it opens the detail screen.
			activity.jsonString = BookDetailLoader.load(query, detailUrlList, activity.searchResult);			
			// Any result counts as success and passes only the first detail entry; with no result,
			// no network gives MSG_NETWORK_ERROR and anything else gives MSG_TIMEOUT.
			if (detailUrlList.size() > 0) {
				activity.handler.obtainMessage(WeiXinLoadingActivity.ResultHandler.MSG_SUCCESS, detailUrlList.get(0))
						.sendToTarget();
			} else if (!HttpUtils2.isNetworkConnected(activity)) {
				activity.handler.obtainMessage(WeiXinLoadingActivity.ResultHandler.MSG_NETWORK_ERROR).sendToTarget();
			} else {
				activity.handler.obtainMessage(WeiXinLoadingActivity.ResultHandler.MSG_TIMEOUT).sendToTarget();
			}
		} catch (Exception e) {
			// An exception sends no message, so the activity receives no outcome.
			e.printStackTrace();
		}

		
	}


}
