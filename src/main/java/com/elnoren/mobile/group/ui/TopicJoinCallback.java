/*
 * Handles joining the topic's group: while the request runs, the second right button is disabled
 * and the loading view shown, both are restored on completion, and success updates the group
 * locally before reloading the group list.
 */
package com.elnoren.mobile.group.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.group.branch.GroupManager;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class TopicJoinCallback implements JoinGroupController.JoinGroupListener {
   
    final TopicBodyFragment host;

    TopicJoinCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadStart() {
        host.rightButton2.setEnabled(false);
        host.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        host.rightButton2.setEnabled(true);
        host.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // Marks the group as joined and adds one member locally, so the rebind below shows the
        // change at once.
        host.group.setStatus_join(1);
        host.group.setMem_count(host.group.getMem_count() + 1);
        host.bindTopicBody();
        ToastUtils.show(host.activity, "欢迎加入" + host.group.getName() + "小组，快去留下你的足迹吧");
        // Asks GroupManager to reload in REFRESH mode after the local update.
        GroupManager.getInstance(host.activity).load((FragmentActivity)host.activity, GroupManager.LoadMode.REFRESH);
    }

    @Override
    public void onError(String errorMsg) {
        // Empty error text falls back to the default join-failure message.
        String msg = StringUtils3.isEmpty(errorMsg) ? "加入小组失败" : errorMsg;
        ToastUtils.show(host.activity, msg);
    }

    @Override
    public void onDataReceived(TData<String> resultTData) {
    }
}
