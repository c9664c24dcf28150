/*
 * Task callback that shows a progress bar with a waiting text. On a result code of one it appends
 * the returned group to the activity's group list and redraws the adapter; otherwise it toasts the
 * error.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.PersonGroup;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class LoadGroupsCallback implements TaskCallback {

    final MovePersonToPersonGroupActivity activity;

    LoadGroupsCallback(MovePersonToPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadingView.setText("正在创建分组，请稍等...");
    }

    @Override
    public void onPostExecute(Object result) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar.
        if (result == null) {
            return;
        }
        TData tData = (TData) result;
        if (tData.getResult() == 1) {
            PersonGroup group = (PersonGroup) tData.getData();
            // A success that carries no group data changes nothing.
            if (group != null) {
                activity.groups.add(group);
                activity.groupAdapter.notifyDataSetChanged();
            }
        } else {
            String errorMsg = tData.getErrorMsg();
            // Falls back to a fixed message when the server sends none. The toast uses the
            // activity's stored context.
            if (StringUtils3.isEmpty(errorMsg)) {
                errorMsg = "抱歉，创建分组失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showText(activity.context, errorMsg);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
