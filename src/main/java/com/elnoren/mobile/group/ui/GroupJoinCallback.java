/*
 * Drives the group-join flow for the topic list fragment. While the request runs, the join button
 * is disabled and the wait view is shown; both are restored when it completes. On success it marks
 * the local group as joined with one more member, stores a new last-update time, refreshes the
 * header, the group list and other screens, and toasts a welcome. Errors toast a message.
 */
package com.elnoren.mobile.group.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.group.JoinGroupEvent;
import com.elnoren.mobile.group.branch.GroupManager;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

// 入组回调
class GroupJoinCallback implements JoinGroupController.JoinGroupListener {

    final GroupTopicListFragment groupInfo;

    GroupJoinCallback(GroupTopicListFragment groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onLoadStart() {
        groupInfo.rightButton2.setEnabled(false);
        groupInfo.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        groupInfo.rightButton2.setEnabled(true);
        groupInfo.waitView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        groupInfo.group.setStatus_join(1);
        groupInfo.group.setMem_count(groupInfo.group.getMem_count() + 1);
        long updateTime = System.currentTimeMillis();
        // The current time in milliseconds is saved as the group's last update, keyed by group id.
        GroupManager.getInstance(groupInfo.activity21).saveLastUpdateTime(
                groupInfo.activity21, groupInfo.group.getId(), updateTime);
        groupInfo.showHeadView();
        ToastUtils.show(groupInfo.activity21, "欢迎加入" + groupInfo.group.getName() +
                "小组，快去留下你的足迹吧");
        // The cast requires activity21 to be a FragmentActivity; otherwise a ClassCastException is
        // thrown before the broadcasts below are sent.
        GroupManager.getInstance(groupInfo.activity21).load(
                (FragmentActivity) groupInfo.activity21, GroupManager.LoadMode.REFRESH);
        groupInfo.sendSupermarketBroadcast();
        groupInfo.sendMapBroadcast();
        // A msgId of -1 skips the event. Any other id is posted as a string with status 1; for
        // example, 57 becomes "57".
        if (groupInfo.msgId != -1) {
            EventBus.getDefault().post(new JoinGroupEvent("" + groupInfo.msgId, 1));
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (StringUtils3.isEmpty(errorMessage)) {
            errorMessage = "加入小组失败";
        }
        ToastUtils.show(groupInfo.activity21, errorMessage);
    }

    @Override
    public void onDataReceived(TData<String> data) {

    }
}
