/*
 * Applies one page of missions from MissionStatusTask to MissionListFragment. On status 1 it
 * updates the page count, replaces or extends the item list, informs the fragment's listener, sets
 * the footer and refreshes the adapter. Otherwise it shows the reload view and the server's
 * message.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.bean.MissionStatusBean;
import com.elnoren.mobile.chat.task.MissionStatusTask;
import com.gartetor.util.ToastUtils;

class MissionLoadCallback implements MissionStatusTask.MissionStatusListener {
    final MissionListFragment owner;
    /**
     * True for the first load and for pull-to-refresh, where the list is cleared before the new
     * page is added.
     */
    final boolean refresh;

    MissionLoadCallback(final MissionListFragment fragment, final boolean refresh) {
        owner = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(final MissionStatusBean result) {
        // Results that arrive after the fragment reports it is unavailable are dropped, so no
        // views are touched.
        if (!owner.isUnavailable()) {
            owner.footerView.resetFooter();
            if (owner.listView.isRefreshing()) {
                owner.listView.onRefreshComplete();
            }

            if (result.getStatus() == 1) {
                owner.onMissionLoaded(result);

                if (refresh) {
                    owner.missionItems.clear();
                }
                if (result.getData() != null && !result.getData().isEmpty()) {
                    owner.missionItems.addAll(result.getData());
                }
                if (owner.missionListener != null) {
                    owner.missionListener.onMissionLoaded(result);
                }

                // If pages remain, load-more stays on. Otherwise, because canLoadMore always
                // returns false, a non-empty list ends with (false, true) and an empty one with
                // (false, false).
                if (owner.pageCount > owner.pageIndex) {
                    owner.footerView.setLoadMoreState(true, false);
                } else {
                    if (owner.missionItems == null || owner.missionItems.size() == 0) {
                        owner.footerView.setLoadMoreState(false, false);
                    } else if (owner.canLoadMore()) {
                        owner.footerView.setLoadMoreState(false, false);
                    } else {
                        owner.footerView.setLoadMoreState(false, true);
                    }
                }
                owner.adapter.notifyDataSetChanged();
            } else {
                owner.reloadView.setVisibility(View.VISIBLE);
                ToastUtils.showText(owner.activity, result.getMessage());
            }
        }
    }
}
