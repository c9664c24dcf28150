/*
 * Task callback for a pull-to-refresh of the group list, handled the same way as the first-load
 * callback. It shows the loading view, then on a result of 1 with data replaces the fragment's
 * groups with the fetched list. A failed result shows the server error or a default message.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.to.TDataList;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class GroupReloadCallback implements TaskCallback {
    final PersonGroupFragment fragment;

    GroupReloadCallback(PersonGroupFragment fragment) {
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
        // With a null result, only the loading view and the refresh indicator are reset.
        if (result != null) {
            TDataList<PersonGroup> dataList = (TDataList<PersonGroup>) result;
            if (dataList.getResult() == 1) {
                // A success without data keeps the groups already shown.
                if (dataList.getData() != null) {
                    List<PersonGroup> list = dataList.getData().getList();
                    // Clearing before adding means the list holds only the fetched groups, with
                    // nothing left over from the earlier load.
                    fragment.personGroups.clear();
                    // An empty list shows the empty tip after notifying the adapter, since
                    // personGroups was just cleared.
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
