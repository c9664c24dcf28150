/*
 * Callback for the group-reorder request that GroupSortFragment starts. It toggles the fragment's
 * progress view around the request and always finishes the activity. A non-null result other than
 * 1 first shows the server's error message, or a fixed fallback text when that is empty. A null
 * result finishes without a toast.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class GroupSortCallback implements TaskCallback {
    final GroupSortFragment fragment;

    GroupSortCallback(GroupSortFragment groupSortFragment) {
        this.fragment = groupSortFragment;
    }

    @Override
    public void onPreExecute() {
        this.fragment.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }

    @Override
    public void onPostExecute(Object obj) {
        this.fragment.progressView.setVisibility(View.GONE);
        if (obj == null) {
            this.fragment.activity.finish();
            return;
        }
        // Assumes any non-null result is a TData.
        TData tData = (TData) obj;
        if (tData.getResult() == 1) {
            this.fragment.activity.finish();
            return;
        }
        String errorMsg = tData.getErrorMsg();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "排序失败!";
        }
        ToastUtils.showText(this.fragment.activity, errorMsg);
        this.fragment.activity.finish();
    }
}
