/*
 * Drives the shared load-more footer from scrolling. When scrolling stops with the last position
 * visible, which counts the footer, it starts the footer loading. While the footer reports status
 * 2, it enables loading only if the list has more rows than fit on screen.
 */
package com.elnoren.mobile.attention.adapter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ListScrollListener implements OnScrollListener {
	final AttentionBaseFragment fragment;

	ListScrollListener(AttentionBaseFragment fragmnt) {
		this.fragment = fragmnt;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.listView.getLastVisiblePosition() == fragment.listView
						.getCount() - 1) {
			fragment.loadMoreFooter.startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (fragment.loadMoreFooter.getStatus() == 2) {
			// 检测是否有滚动条
			if (totalItemCount > visibleItemCount) {
				fragment.loadMoreFooter.setLoadEnable(true);
				fragment.loadMoreFooter.showIdle();
			} else {
				fragment.loadMoreFooter.setLoadEnable(false);
			}
		}
	}
}
