/*
 * Appends a further page to a resource list without clearing the adapter. Footer dividers show
 * while loading and are hidden afterwards, and items go to loadLogo. At the end the page is
 * updated, paging is settled and the footer spinner is hidden.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ResourceMoreLoadTask extends AsyncTaskBase {
	final ContentCenterResourceActivity activity;
	final ContentCenterResourceActivity.PageState holder;

	ResourceMoreLoadTask(ContentCenterResourceActivity activity,
			ContentCenterResourceActivity.PageState holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onPreExecute() {
		holder.listView.setFooterDividersEnabled(true);
	}

	@Override
	public void onUpdateProgress(Object entity) {
		activity.loadLogo(holder, entity);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.postUiUpdate(holder);
		holder.listView.setFooterDividersEnabled(false);

		RssPageInfo info = (RssPageInfo) result;
		// Uses the same test as ResourceLoadTask, but on the last page the footer view stays in
		// place and loading is left unchanged.
		if (info.getPageCount() > holder.pageNo) {
			holder.loading = false;
		}
		if (holder.footerLoadingView != null) {
			holder.footerLoadingView.setVisibility(View.GONE);
		}
		holder.extraCount = info.getPageSize();
	}
}
