/*
 * Handles the result of the remote managed-groups task. It hides the spinner and ends any
 * pull-to-refresh. It then either replaces the fragment's rows with the returned list, or shows
 * the reload view and a toast.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class GroupLoadCallback extends AsyncTaskBase {
    final SelectGroupFragment fragment;

    GroupLoadCallback(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object object) {
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
        TDataList result = (TDataList) object;
        // A result code of 1 takes the success branch; any other value shows the reload view.
        if (result.getResult() == 1) {
            List ss = result.getData().getList();
            // The list is cleared before adding, so a reload replaces the rows instead of
            // appending; a null list leaves it empty.
            fragment.groups.clear();
            if (ss != null) {
                fragment.groups.addAll(ss);
            }
            if (fragment.groups.isEmpty()) {
                fragment.noDataTip.setVisibility(View.VISIBLE);
                // The footer change is posted 500 ms later: hidden for an empty list, shown
                // otherwise.
                fragment.listView.postDelayed(new RefreshDoneRunnable(this), 500);
            } else {
                fragment.noDataTip.setVisibility(View.GONE);
                fragment.listView.postDelayed(new ShowRefreshRunnable(this), 500);

            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.reloadView.setVisibility(View.VISIBLE);
            String message = result.getErrorMsg();
            // A blank server message is replaced by the fixed default text.
            if (StringUtils3.isBlank(message)) {
                message = "数据加载失败";
            }
            ToastUtils.show(fragment.activity, message);
        }
    }
}
