/*
 * Task callback that refreshes the topic list when the task's result code is 1 and otherwise shows
 * the result's error message.
 */
package com.elnoren.mobile.group.topic;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class TopicTaskCallback implements TaskCallback {
    TopicTaskCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // The task result must be a TData; any other object fails this cast.
        TData data = (TData) result;
        if (data.getResult() == 1) {
            owner.topicListView.refresh();
        } else {
            ToastUtils.showText(owner.activity, data.getErrorMsg());
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
