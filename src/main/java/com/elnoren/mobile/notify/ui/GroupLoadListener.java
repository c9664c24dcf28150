/*
 * Load listener for the plain list fetched through GroupManager. onStart swaps the reload view for
 * the spinner. onComplete copies the cached groups into the fragment's rows, or shows the reload
 * view with a toast.
 */
package com.elnoren.mobile.notify.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class GroupLoadListener implements GroupManager.LoadCallback {
    final SelectGroupFragment fragment;

    GroupLoadListener(SelectGroupFragment fragment) {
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
        if (success) {
            // Rows are read back from GroupManager's cache after the fetch, because the callback
            // carries only a success flag and a message.
            List<Group> ss = GroupManager.getInstance(fragment.getActivity()).getAllCircleGroups();
            fragment.groups.clear();
            fragment.groups.addAll(ss);
            if (fragment.groups.isEmpty()) {
                fragment.noDataTip.setVisibility(View.VISIBLE);
                // As in GroupLoadCallback, the footer is hidden for an empty list and shown
                // otherwise, 500 ms after posting.
                fragment.listView.postDelayed(new RefreshDoneRunnable2(this), 500);
            } else {
                fragment.noDataTip.setVisibility(View.GONE);
                fragment.listView.postDelayed(new ShowRefreshRunnable2(this), 500);

            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.reloadView.setVisibility(View.VISIBLE);
            // An empty message is replaced by the fixed default text before toasting.
            if (TextUtils.isEmpty(message)) {
                message = "数据加载失败";
            }
            ToastUtils.show(fragment.activity, message);
        }
    }
}
