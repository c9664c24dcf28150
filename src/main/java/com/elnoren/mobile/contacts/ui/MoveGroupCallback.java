/*
 * Task callback for moving persons between groups that shows the progress bar and a waiting text.
 * On result code one it reports RESULT_OK to the caller and finishes the activity; otherwise it
 * toasts an error.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class MoveGroupCallback implements TaskCallback {
    final MovePersonToPersonGroupActivity activity;

    MoveGroupCallback(MovePersonToPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadingView.setText("正在移动到分组，请稍等...");

    }

    @Override
    public void onPostExecute(Object result) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result just hides the progress bar and leaves the activity open with no result
        // set.
        if (result == null) {
            return;
        }
        TData tData = (TData) result;
        if (tData.getResult() == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String errorMsg = tData.getErrorMsg();
            // An empty server message gets a fixed fallback text.
            if (StringUtils3.isEmpty(errorMsg)) {
                errorMsg = "抱歉，移动到分组失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showText(activity, errorMsg);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
