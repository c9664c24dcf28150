/*
 * Next-page listener that initViews installs on the search list. Each page request calls
 * SearchPersonFragment.loadData, which fetches the remote page that follows those already loaded.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

final class SearchLoadMoreListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
	private final SearchPersonFragment fragment;

		SearchLoadMoreListener(SearchPersonFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLoadNextPage() {
			fragment.loadData();
		}
}
