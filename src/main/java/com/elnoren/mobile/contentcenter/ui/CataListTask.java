/*
 * Fills the category list asynchronously. The adapter is emptied before the run, each category is
 * appended as it arrives, and the wait view is hidden at the end.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.AsyncTaskBase;

/** 获取分类下级子目录信息 */
class CataListTask extends AsyncTaskBase {
	final ContentCenterActivity owner;
	
	CataListTask(ContentCenterActivity owner) {
		this.owner = owner;
	}
	
	public void onPreExecute() {
		owner.subscriptionAdapter.clear();// 清空订阅目录列表
	}
	
	@Override
	public void onUpdateProgress(Object entity) {
		RssCataInfo cata = (RssCataInfo) entity;
		owner.subscriptionAdapter.add(cata);
		// RssCataAdapter.add does not notify, so the list is refreshed explicitly after every
		// item.
		owner.subscriptionAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPostExecute(Object result) {
		owner.waitView.setVisibility(View.GONE);
	}
}
