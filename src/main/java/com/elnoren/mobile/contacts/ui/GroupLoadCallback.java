/*
 * Task callback for the first load of the group list. It shows the loading view before the
 * request. Afterwards it replaces the fragment's groups with the returned list, redraws the
 * adapter and shows the empty tip when nothing came back. A failed result shows the server error
 * or a default message.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.to.TDataList;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class GroupLoadCallback implements TaskCallback {
    final PersonGroupFragment fragment;

    GroupLoadCallback(PersonGroupFragment fragment) {
        this.fragment = fragment;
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
        // A null result does nothing beyond hiding the loading view and ending the pull refresh.
        if (result != null) {
            // The result is cast unchecked to a group list; a result of another type fails here
            // with ClassCastException.
            TDataList<PersonGroup> dataList = (TDataList<PersonGroup>) result;
            if (dataList.getResult() == 1) {
                // When the result is 1 but carries no data, the groups already shown are kept as
                // they are.
                if (dataList.getData() != null) {
                    List<PersonGroup> list = dataList.getData().getList();
                    fragment.personGroups.clear();
                    // An empty list notifies the adapter of the cleared personGroups and shows
                    // the empty tip.
                    if (!list.isEmpty()) {
                        fragment.personGroups.addAll(list);
                        fragment.adapter.notifyDataSetChanged();
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                        fragment.showEmptyTip(true);
                    }
                }
            } else {
                String errMsg = dataList.getErrorMsg();
                if (StringUtils3.isEmpty(errMsg)) {
                    errMsg = "抱歉，获取分组列表失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(fragment.activity, errMsg);
            }
        }
    }
}
