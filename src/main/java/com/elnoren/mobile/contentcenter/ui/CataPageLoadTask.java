/*
 * Loads the first page shown when a category sub-list opens. Before the run, the channel list is
 * cleared and footer dividers are turned off. Items pass through loadChannelIcon as they arrive,
 * and at the end the list refreshes and paging is settled.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

/** 获取分类页面中列表 */
class CataPageLoadTask extends AsyncTaskBase {
	final ContentCenterActivity owner;
	final ContentCenterActivity.SubListHolder holder;
	
	CataPageLoadTask(ContentCenterActivity owner, ContentCenterActivity.SubListHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onPreExecute() {
		owner.channelAdapter.clear();// 清空数据列表
		holder.listView.setFooterDividersEnabled(false);
	}
	
	@Override
	public void onUpdateProgress(Object entity) {
		owner.loadChannelIcon(entity);
	}
	
	@Override
	public void onPostExecute(Object result) {
		owner.channelAdapter.notifyDataSetChanged();
		RssPageInfo info = (RssPageInfo) result;
		// With more pages left (e.g. pageCount 3, page 1), loading is cleared for the next
		// request. On the last page, the footer view is removed from the list instead.
		if (info.getPageCount() > holder.page) {
			holder.loading = false;
		} else {
			holder.listView.removeFooterView(holder.footerView);
		}
		// waitView may be absent, so hiding it is guarded.
		if (holder.waitView != null) {
			holder.waitView.setVisibility(View.GONE);
		}
		holder.itemCount = info.getPageSize();
	}
}
