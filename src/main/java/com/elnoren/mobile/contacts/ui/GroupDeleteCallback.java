/*
 * Task callback for deleting one person group. It shows the fragment's loading view while the
 * request runs; afterwards, on success, it removes that group from the fragment's list and redraws
 * the adapter, otherwise it shows an error toast.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.to.TData;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class GroupDeleteCallback implements TaskCallback {
    final PersonGroupFragment fragment;
    final PersonGroup group;

    GroupDeleteCallback(PersonGroupFragment fragment, PersonGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadingTextView.setText("正在加载，请稍等...");
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.groupListView.onRefreshComplete();
        // A null result changes nothing and shows no message; only the loading view is hidden and
        // the pull refresh is ended.
        if (result != null) {
            TData data = (TData) result;
            // A result code of 1 counts as success; any other code shows the server's error text,
            // or a default message when that text is empty.
            if (data.getResult() == 1) {
                fragment.personGroups.remove(group);
                fragment.adapter.notifyDataSetChanged();
                // Removing the last group shows the empty tip and, when the search header is in
                // use, takes the header off the list.
                if (fragment.personGroups.isEmpty()) {
                    fragment.showEmptyTip(true);
                    if (fragment.showSearchHeader) {
                        fragment.groupListView.removeHeaderView(fragment.searchHeaderView);
                    }
                }
            } else {
                String errMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errMsg)) {
                    errMsg = "抱歉，删除分组失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(fragment.activity, errMsg);
            }
        }
    }
}
