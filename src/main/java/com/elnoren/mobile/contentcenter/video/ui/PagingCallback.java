/*
 * Deferred first-page load for a sublist: onPageChanged starts the activity's current videoLoader
 * with the URL for the sublist's pageNo, and cancel stops that same loader.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.CataLoadListener;

class PagingCallback implements CataLoadListener {
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.SublistHolder sublist;
	PagingCallback(ContentCenterVideoActivity activity, ContentCenterVideoActivity.SublistHolder sublist) {
		this.activity = activity;
		this.sublist = sublist;
	}

	@Override
	public void onPageChanged() {
		activity.videoLoader.execute(new String[]{ApiUrls.scribeCataResUrl(
        		activity.selectedCata.getCataId(), 3, sublist.pageNo)});
	}

	@Override
	public void cancel() {
		activity.videoLoader.cancel(true);
	}
}
