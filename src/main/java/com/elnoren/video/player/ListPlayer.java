/*
 * Fills the given playlist by fetching the URL through ScribeListFetcher and returns a PageResult
 * that reports the number of fetched items as its total.
 */
package com.elnoren.video.player;

import com.elnoren.video.parser.ScribeListFetcher;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;

import java.util.List;

public class ListPlayer extends PlaylistLoader {

	@Override
	protected PageResult parseResponse(String url, List<SSVideoPlayListBean> playlist) {
		int nCount = ScribeListFetcher.fetchList(url, playlist);
		
		PageResult result = new PageResult();
		// Only the total count is filled in, and buildUrl returns null.
		result.setTotalCount(nCount);
		
		return result;
	}

	@Override
	protected String buildUrl(int pageIndex) {	
		return null;
	}

}
