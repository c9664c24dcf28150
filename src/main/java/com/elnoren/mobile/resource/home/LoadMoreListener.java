/*
 * Loads the next search page when the footer asks, but only while allCount exceeds the groups
 * loaded; otherwise it marks the footer as having no more data.
 */
package com.elnoren.mobile.resource.home;

import com.gartetor.widget.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    final GroupSearchFragment fragment;

    LoadMoreListener(GroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Example: with allCount 45 and 40 groups loaded, this fetches page 3.
        if (fragment.allCount > fragment.groups.size()) {
            fragment.loadSearchResults();
        } else { // 获取到的数据，已经不足请求的条数了，就直接取消底部显示
            fragment.loadMoreView.showNoMoreData();
        }
    }

}
