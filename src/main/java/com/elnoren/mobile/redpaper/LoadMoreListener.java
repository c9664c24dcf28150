/*
 * Footer load-more callback that asks the activity for the next page without showing the
 * full-screen loading view.
 */
package com.elnoren.mobile.redpaper;

import com.elnoren.mobile.common.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    final RedPaperListActivity activity;

    LoadMoreListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadRedPapers(true);
    }
}
