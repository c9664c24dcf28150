/*
 * Handles taps on the category list. It records the tapped category as the owner's current one,
 * opens a type-5 sub-list for it, and updates the current page title.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;
import android.widget.AdapterView;

/** 二级菜单名点击事件 */
class CataItemClickListener implements AdapterView.OnItemClickListener {
	final ContentCenterActivity owner;
	
	CataItemClickListener(ContentCenterActivity owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are dropped when checkNetwork() returns true or when a page animation is still
		// running, so no sub-list is opened mid-animation.
		if (owner.checkNetwork() || owner.animating) {
			return;
		}
		owner.currentCata = owner.cataList.get(position);
		if (owner.currentCata.getResourceType() == 5) {
			ContentCenterActivity.SubListHolder holder = owner.createSubList(5);
			owner.openSubList(holder);
		}
		// 更新标题
		if (owner.currentHolder() != null
				&& owner.currentHolder().titleView != null) {
			owner.currentHolder().titleView.setText(owner.subscriptionAdapter
					.getCata(position).getCataName());
		}
	}
}
