/*
 * Load listener used when a keyword search finds no cached groups. After GroupManager fetches, the
 * cache is read again and passed through filterGroups.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

import java.util.List;

class GroupLoadFallbackListener implements GroupManager.LoadCallback {
    final SelectGroupFragment fragment;

    GroupLoadFallbackListener(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(boolean success, String message) {
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }

        // On failure only the spinner and refresh state change; there is no reload view or toast.
        if (success) {
            List<Group> localGroups = GroupManager.getInstance(fragment.getActivity()).getAllCircleGroups();
            fragment.filterGroups(localGroups);
        }
    }
}
