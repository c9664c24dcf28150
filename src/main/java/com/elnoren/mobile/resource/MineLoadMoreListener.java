/*
 * On each load-more request, decides whether to fetch the next page or show the end-of-list state.
 * It works on the list selected by loadType: 0 uses the recommendation paging, and any other value
 * uses the friends paging over sharedDataList.
 */
package com.elnoren.mobile.resource;

import com.gartetor.widget.LoadMoreFooter;

class MineLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
    final MineFragment fragment;

    MineLoadMoreListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.loadType == 0) {
            // Page 1 always loads, whatever the page count. After that, a page number at or past
            // the count means no more pages; for example, recommendPage 3 with recommendPageCount
            // 3 shows "no more". If the list is also empty, load-more is turned off.
            if (fragment.recommendPage != 1
                    && fragment.recommendPage >= fragment.recommendPageCount) {
                fragment.loadMoreView.showNoMore();
                if (fragment.resourceList.isEmpty()) {
                    fragment.loadMoreView.setLoadEnable(false);
                }
            } else {
                fragment.loadRecommend(false);
            }
        } else {
            if (fragment.friendPage != 1
                    && fragment.friendPage >= fragment.friendPageCount) {
                fragment.loadMoreView.showNoMore();
                if (fragment.sharedDataList.isEmpty()) {
                    fragment.loadMoreView.setLoadEnable(false);
                }
            } else {
                fragment.loadFriends(false);
            }
        }
    }
}
