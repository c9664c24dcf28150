/*
 * Drives the fragment's UI through a join-group request. At start it disables the second top-right
 * button and shows the loading view; at completion it restores both. On success it marks the group
 * joined, raises its member count, refreshes buttons and the topic list, posts an EventBus event
 * when a validation message id exists, saves the join time and reloads group data. Errors show as
 * a toast. Completion and success skip all UI work once the fragment is finishing.
 */
package com.elnoren.mobile.group.branch;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.JoinGroupEvent;
import com.elnoren.mobile.group.ui.JoinGroupController;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class JoinGroupCallback implements JoinGroupController.JoinGroupListener {

    final ResourceTopicListFragment fragment;

    JoinGroupCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        fragment.topRightButton2.setEnabled(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        // A finishing fragment is left alone, so its views are not touched after it starts
        // closing.
        if (!fragment.isFinishing()) {
            fragment.topRightButton2.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess() {
        if (!fragment.isFinishing()) {
            // Status 1 marks the group as joined before refreshButtons reads it.
            fragment.group.setStatus_join(1);
            // The local count goes up by one, e.g. 12 becomes 13, before the detail reload runs.
            fragment.group.setMem_count(fragment.group.getMem_count() + 1);
            fragment.refreshButtons();
            if (fragment.topicFragment != null) {
                fragment.topicFragment.refresh();
            }

            // The event is only posted when a validation message id is present, and carries status
            // 1 with it.
            if (!TextUtils.isEmpty(fragment.validateMsgId)) {
                EventBus.getDefault().post(new JoinGroupEvent(fragment.validateMsgId, 1));
            }

            long time = System.currentTimeMillis();
            // The join time is stored under the group's id so later update checks start from this
            // moment.
            GroupManager.getInstance(fragment.activity).saveLastUpdateTime(fragment.activity, fragment.group.getId(), time);
            String text = "欢迎加入" + fragment.group.getName() + "小组，快去留下你的足迹吧";
            ToastUtils.show(fragment.activity, text);
            // The group list is reloaded in refresh mode, then this group's own view and detail
            // follow.
            GroupManager.getInstance(fragment.activity).load(fragment.activity, GroupManager.LoadMode.REFRESH);
            fragment.refreshGroup();
            fragment.loadGroupDetail();
        }
    }

    @Override
    public void onError(String error) {
        if (StringUtils3.isEmpty(error)) {
            error = "加入小组失败";
        }
        ToastUtils.show(fragment.activity, error);
    }

    @Override
    public void onDataReceived(TData<String> object) {

    }
}
