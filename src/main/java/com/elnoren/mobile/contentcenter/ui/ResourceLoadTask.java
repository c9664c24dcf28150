/*
 * Loads the first page of a resource list. Before the run, it empties the page's adapter, hides
 * the footer spinner and turns footer dividers off. Each item goes to loadLogo, and at the end the
 * page is updated, paging is settled and the content wait view is hidden.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ResourceLoadTask extends AsyncTaskBase {
	final ContentCenterResourceActivity activity;
	final ContentCenterResourceActivity.PageState holder;

	ResourceLoadTask(ContentCenterResourceActivity activity, ContentCenterResourceActivity.PageState holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onPreExecute() {
		holder.adapter.clear();
		holder.footerLoadingView.setVisibility(View.GONE);
		holder.listView.setFooterDividersEnabled(false);
	}

	@Override
	public void onUpdateProgress(Object entity) {
		activity.loadLogo(holder, entity);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.postUiUpdate(holder);
		RssPageInfo info = (RssPageInfo) result;
		// With pageCount 2 and pageNo 1, loading is cleared so the next page can be requested.
		// With pageCount 1, dividers are re-enabled and the footer view is removed.
		if (info.getPageCount() > holder.pageNo) {
			holder.loading = false;
		} else {
			holder.listView.setFooterDividersEnabled(true);
			holder.listView.removeFooterView(holder.footerView);
		}
		if (holder.contentView != null) {
			holder.contentView.setVisibility(View.GONE);
		}
		holder.extraCount = info.getPageSize();
		// The null check comes first so a missing cataId cannot throw. Only cataId "0" updates the
		// more button, using the adapter's current item count.
		if (null != holder.cataId && holder.cataId.equals("0")) {
			activity.updateMoreButton(holder, holder.adapter.getCount());
		}
	}
}
