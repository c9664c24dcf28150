/*
 * Pull-to-refresh handler: marks that missions were requested, reloads the catalogue, and
 * refreshes the unread badge.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.widget.ExpandableListView;

import com.gartetor.refresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    final CourseDetailFragment owner;

    RefreshListener(CourseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        owner.missionRequested = true;
        owner.loadCatalog(false);
        // The count is read for the class chat id and stored before updateUnreadBadge so the badge
        // uses the new value.
        owner.unreadCount = owner.navigator.getCount(owner.getActivity(),
                owner.clazz.chatid);
        owner.updateUnreadBadge();
    }
}
