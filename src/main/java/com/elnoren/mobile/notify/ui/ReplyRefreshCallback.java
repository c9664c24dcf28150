/*
 * Footer listener for the praise user list: load-more reloads the praise users, and the member and
 * quit callbacks do nothing.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.ui.GroupInfoFooterView;

class ReplyRefreshCallback implements GroupInfoFooterView.GroupInfoFooterListener {
    final NoticePraiseUserActivity activity;

    ReplyRefreshCallback(NoticePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberClick() {
    }

    @Override
    public void onQuitClick() {
    }

    @Override
    public void onLoadMore() {
        activity.loadPraiseUsers();
    }
}
