/*
 * Task callback that treats result 1 as success after execution and refreshes the attached topic
 * list, if any. Any other result shows the server's error message as a toast.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class TopicTaskCallback implements TaskCallback {

    final ResourceTopicListFragment fragment;

    TopicTaskCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // The result must be a TData: another type throws ClassCastException, and null throws at
        // getResult.
        TData ret = (TData) result;
        if (ret.getResult() == 1) {
            if (fragment.topicFragment != null) {
                fragment.topicFragment.refresh();
            }
        } else {
            ToastUtils.show(fragment.activity, ret.getErrorMsg());
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
