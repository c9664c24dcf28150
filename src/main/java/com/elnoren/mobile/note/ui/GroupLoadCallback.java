/*
 * Final step of the fallback group lookup started by DefaultGroupLoader. Once GroupManager
 * finishes fetching, it opens the topic editor for the first circle group or shows a toast saying
 * no group exists. It reaches the fragment through the runnable and its loader.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

import java.util.List;

class GroupLoadCallback implements GroupManager.LoadCallback {

    final GroupSelectionRunnable runner;

    GroupLoadCallback(GroupSelectionRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void onStart4() {
    }

    @Override
    public void onComplete(boolean success, String msg) {
        // forwardingPending is cleared whatever the outcome, including when success is false or
        // the fragment is finishing.
        runner.loader.fragment.forwardingPending = false;
        // The success flag and message are not read; the cache is checked directly, so a failed
        // fetch with cached groups still opens the editor.
        if (!runner.loader.fragment.isFinishing()) {
            List<Group> ls = GroupManager.getInstance(runner.loader.fragment.getActivity())
                    .getCircleGroups();
            if (ls.isEmpty()) {
                ToastUtils.show(runner.loader.fragment.activity,
                        runner.loader.fragment.activity.getResources().getString(
                                R.string.create_new_topic_without_group));
            } else {
                Group group = ls.get(0);
                runner.loader.fragment.openCreateTopic(group);
                runner.loader.fragment.forwardingPending = false;
            }
        }
    }
}
