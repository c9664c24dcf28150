/*
 * Footer listener for NotePraiseUserActivity that reacts only to load-more, by asking the activity
 * for more praise users; member and quit clicks do nothing.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.ui.GroupInfoFooterView;

class PraiseRefreshListener implements GroupInfoFooterView.GroupInfoFooterListener {

    final NotePraiseUserActivity activity;

    PraiseRefreshListener(NotePraiseUserActivity activity) {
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
