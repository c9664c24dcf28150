/*
 * Drives the topic screen through a join-group request: while it runs the second right button is
 * disabled and the wait view shown, and on success the local group is marked joined, the group
 * list reloaded and openSupermarket and openMap called. Failures show a toast with the given
 * message or a default text.
 */
package com.elnoren.mobile.group.topic;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elnoren.mobile.group.JoinGroupEvent;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.ui.JoinGroupController;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class JoinGroupCallback implements JoinGroupController.JoinGroupListener {
    JoinGroupCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onLoadStart() {
        owner.rightButton2.setEnabled(false);
        owner.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        owner.rightButton2.setEnabled(true);
        owner.waitView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        // Status 1 and the higher member count are set locally so updateTopBar can show the join
        // without a reload.
        owner.group.setStatus_join(1);
        owner.group.setMem_count(owner.group.getMem_count() + 1);//自己加入后将成员数+1
        long time = System.currentTimeMillis();
        GroupManager.getInstance(owner.activity).saveLastUpdateTime(owner.activity, owner.group.getId(), time); // 更新本地保存最后访问时间
        owner.updateTopBar();

        ToastUtils.showText(owner.activity, "欢迎加入" + owner.group.getName() + "小组，快去留下你的足迹吧");

        //加入小组后刷新主界面
        GroupManager.getInstance(owner.activity).load((FragmentActivity) owner.activity, GroupManager.LoadMode.REFRESH);
        owner.openSupermarket();
        owner.openMap();
        // A JoinGroupEvent is posted only when a message id was supplied, i.e. not -1, with that
        // id as a string and status 1.
        if (owner.msgId != -1) {
            EventBus.getDefault().post(new JoinGroupEvent(owner.msgId + "", 1));
        }
    }

    @Override
    public void onError(String message) {
        // A null or empty message falls back to a fixed failure text.
        if (StringUtils3.isEmpty(message)) {
            message = "加入小组失败";
        }
        ToastUtils.showText(owner.activity, message);
    }

    @Override
    public void onDataReceived(TData<String> data) {

    }
}
