/*
 * Page listener for a resource page. On a page change, it runs the page's first loader on page 1
 * of holder.url with the resource type and category flag; cancel stops that loader.
 */
package com.elnoren.mobile.contentcenter.ui;

import com.elnoren.mobile.contentcenter.CataLoadListener;

class ResourceLoadCallback implements CataLoadListener {
	final ContentCenterResourceActivity activity;
	final ContentCenterResourceActivity.PageState holder;

	ResourceLoadCallback(ContentCenterResourceActivity activity,
			ContentCenterResourceActivity.PageState holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onPageChanged() {
		holder.firstLoader.execute(
				activity.buildPageUrl(holder.url, 1), "" + holder.resType,
				"" + holder.isCata);
	}

	@Override
	public void cancel() {
		holder.firstLoader.cancel(true);
	}
}
