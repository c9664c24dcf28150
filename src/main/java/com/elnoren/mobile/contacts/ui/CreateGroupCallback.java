/*
 * Task callback for the group edit activity that shows its progress bar while running, closes the
 * activity when the result code is one, and otherwise toasts the server's error message.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class CreateGroupCallback implements TaskCallback {

    final ModifyPersonGroupActivity activity;

    CreateGroupCallback(ModifyPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar; no message is shown and the activity stays
        // open.
        if (result == null) {
            return;
        }
        TData tData = (TData) result;
        if (tData.getResult() == 1) {
            activity.finish();
        } else {
            String errorMsg = tData.getErrorMsg();
            // An empty error message is replaced by a fixed fallback text.
            if (StringUtils3.isEmpty(errorMsg)) {
                errorMsg = "抱歉，获取分组列表失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showText(activity, errorMsg);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
