/*
 * Task callback for saving group changes that shows the progress bar while running, finishes the
 * activity on result code one, and otherwise toasts the error message.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class RenameGroupCallback implements TaskCallback {
    final ModifyPersonGroupActivity activity;

    RenameGroupCallback(ModifyPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar; the activity stays open and no message is
        // shown.
        if (result == null) {
            return;
        }
        TData tData = (TData) result;
        if (tData.getResult() == 1) {
            activity.finish();
        } else {
            String errorMsg = tData.getErrorMsg();
            // An empty server message is swapped for a fixed fallback text.
            if (StringUtils3.isEmpty(errorMsg)) {
                errorMsg = "抱歉，修改分组失败~~(>_<)~~，请稍后再试";
            }
            ToastUtils.showText(activity, errorMsg);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
