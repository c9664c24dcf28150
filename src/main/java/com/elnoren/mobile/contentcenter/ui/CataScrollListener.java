package com.elnoren.mobile.contentcenter.ui;

import android.widget.AbsListView;

/**
 * Scrolling of the catalogue list: a list that carries a sub-list holder as its tag pages through
 * the activity like a sub-list; the catalogue list itself, loaded whole, has none.
 */
class CataScrollListener implements AbsListView.OnScrollListener {
	final ContentCenterActivity owner;

	CataScrollListener(ContentCenterActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getTag() instanceof ContentCenterActivity.SubListHolder) {
			owner.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getTag() instanceof ContentCenterActivity.SubListHolder) {
			owner.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
