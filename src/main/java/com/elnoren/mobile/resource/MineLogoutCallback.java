/*
 * Clears the mine fragment's per-user lists and subscription counts, and resets its paging
 * counters and loading flags. Then it turns off load-more and redraws the list, so nothing from
 * the previous session stays visible.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.ui.Refreshable;

class MineLogoutCallback implements Refreshable {
    final MineFragment fragment;

    MineLogoutCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.recentItems.clear();
        fragment.recentLogs.clear();
        fragment.recommendItems.clear();
        fragment.sharedDataList.clear();

        fragment.friendPage = 1;
        fragment.friendPageCount = 0;
        fragment.friendLoading = false;
        fragment.talentLoading = false;
        fragment.recommendLoading = false;
        fragment.talentPageCount = 9;
        fragment.randomPage = 0;
        fragment.pendingPages.clear();
        fragment.talentList.clear();
        fragment.remainingPages.clear();

        // loadType 0 selects the recommendation paging in the load-more listener.
        fragment.loadType = 0;
        fragment.subscribeCounts.clear();
        // The checks let this run even when the footer or the adapter has not been set.
        if (fragment.loadMoreView != null) {
            fragment.loadMoreView.setLoadEnable(false);
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
