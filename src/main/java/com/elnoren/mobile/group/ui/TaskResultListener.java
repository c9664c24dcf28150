/*
 * Task callback that acts only on the finished result: a TData result code of 1 refreshes the
 * fragment's topic list view, and any other code shows the result's error message as a toast.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class TaskResultListener implements TaskCallback {
    final GroupTopicListFragment fragment;

    TaskResultListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onUpdateProgress(Object schedule) {
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast is unchecked, so the task must return a TData here.
        TData tData = (TData) result;
        if (tData.getResult() == 1) {
            fragment.topicListView.refresh();
        } else {
            ToastUtils.showText(fragment.activity, tData.getErrorMsg());
        }
    }
}
