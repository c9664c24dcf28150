/*
 * Pull-to-refresh handler for the chat room list: pulling down asks the owner to load its history,
 * while pulling up is accepted and does nothing.
 */
package com.elnoren.mobile.group.branch;

import android.widget.ListView;

import com.gartetor.refresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnPullListener<ListView> {
    final GroupChatRoomFragment owner;

    PullRefreshListener(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 加载历史信息
        owner.loadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
