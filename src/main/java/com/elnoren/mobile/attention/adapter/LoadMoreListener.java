/*
 * Load-more callback that asks the owning fragment for data; the fragment's loadData decides which
 * page that means.
 */
package com.elnoren.mobile.attention.adapter;

import com.gartetor.widget.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
	final AttentionBaseFragment fragment;

	LoadMoreListener(AttentionBaseFragment sharedDataFragment) {
		this.fragment = sharedDataFragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadData();
	}
}
