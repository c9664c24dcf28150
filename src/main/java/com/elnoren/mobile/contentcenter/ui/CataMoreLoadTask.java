/*
 * Loads a further page of channels into an open sub-list. Each arriving item goes to
 * loadChannelIcon. When the run ends, the channel list is refreshed, the holder's paging state is
 * updated and its "more" spinner is hidden.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

/** 获取更多分类资源 */
class CataMoreLoadTask extends AsyncTaskBase {
	final ContentCenterActivity owner;
	final ContentCenterActivity.SubListHolder holder;
	
	CataMoreLoadTask(ContentCenterActivity owner, ContentCenterActivity.SubListHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onUpdateProgress(Object entity) {
		owner.loadChannelIcon(entity);
	}
	
	@Override
	public void onPostExecute(Object result) {
		owner.channelAdapter.notifyDataSetChanged();
		RssPageInfo info = (RssPageInfo) result;
		// loading is cleared only while pages remain. For example, pageCount 4 with page 3 clears
		// it for another request, but page 4 leaves it untouched.
		if (info.getPageCount() > holder.page) {
			holder.loading = false;
		}
		if (holder.waitMoreLayout != null) {
			holder.waitMoreLayout.setVisibility(View.GONE);
		}
		// Records the reported page size on the holder.
		holder.itemCount = info.getPageSize();
	}
}
