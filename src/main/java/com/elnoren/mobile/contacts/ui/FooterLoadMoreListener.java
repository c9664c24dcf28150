/*
 * Next-page listener that SearchPersonFragment installs after the local-contacts footer is tapped.
 * Each page request calls loadData, which fetches the remote page that follows those already
 * loaded.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

final class FooterLoadMoreListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
	private final SearchPersonFragment fragment;

		FooterLoadMoreListener(SearchPersonFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onLoadNextPage() {
			fragment.loadData();
		}
}
