/*
 * Page listener for a category sub-list. When the page changes, it runs the owner's addTask for
 * the current category's resource URL at the holder's page number; cancel stops that task.
 */
package com.elnoren.mobile.contentcenter.ui;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.CataLoadListener;

class CataLoadCallback implements CataLoadListener {
	final ContentCenterActivity owner;
	final ContentCenterActivity.SubListHolder holder;
	
	CataLoadCallback(ContentCenterActivity owner, ContentCenterActivity.SubListHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onPageChanged() {
		// The literal 5 is the same resource type that CataItemClickListener checks before opening
		// a sub-list.
		owner.addTask.execute(ApiUrls.scribeCataResUrl(owner.currentCata.getCataId(),
				5, holder.page));
	}
	
	@Override
	public void cancel() {
		owner.addTask.cancel(true);
	}
}
