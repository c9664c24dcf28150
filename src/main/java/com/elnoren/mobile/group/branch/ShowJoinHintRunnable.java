/*
 * Posted by LoadCurrentGroupRunnable when no group can be chosen; shows a toast asking the user to
 * join a group before posting a topic.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.util.ToastUtils;

class ShowJoinHintRunnable implements Runnable {
    final LoadCurrentGroupRunnable loadTask;

    ShowJoinHintRunnable(LoadCurrentGroupRunnable loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        ToastUtils.showToast(loadTask.fragment.activity,"请先加入一个小组之后再来发话题吧！");
    }
}
