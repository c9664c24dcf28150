/*
 * Task callback for adding persons to a group that reads a list-shaped result. On result code one
 * it sets RESULT_OK and finishes the activity; otherwise it toasts an error.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class MoveMembersCallback implements TaskCallback {
    final MovePersonToPersonGroupActivity activity;

    MoveMembersCallback(MovePersonToPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadingView.setText("正在添加到分组，请稍等...");
    }

    @Override
    public void onPostExecute(Object result) {
        activity.progressBar.setVisibility(View.GONE);
        // With a null result the progress bar is hidden and nothing else happens.
        if (result == null) {
            return;
        }
        TDataList tData = (TDataList) result;
        if (tData.getResult() == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String errorMsg = tData.getErrorMsg();
            if (StringUtils3.isEmpty(errorMsg)) {
                errorMsg = tData.getErrorMsg();
            }
            // After the server message is checked, an empty one is replaced by a fixed fallback
            // text before the toast.
            if (StringUtils3.isEmpty(errorMsg)) {
                errorMsg = "抱歉，添加个人失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showText(activity, errorMsg);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
