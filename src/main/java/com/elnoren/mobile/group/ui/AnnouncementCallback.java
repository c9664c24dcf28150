/*
 * Routes taps on the topic-list header's category items to the fragment. For announcements and
 * notices it chooses between loading data and opening a screen, based on the group's announcement
 * and permission state.
 */
package com.elnoren.mobile.group.ui;

class AnnouncementCallback implements TopicListHead.CateItemClickListener {
    final GroupTopicListFragment fragment;

    AnnouncementCallback(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceClick() {
        this.fragment.forwardToResource();
    }

    @Override
    public void onMemberClick() {
        this.fragment.openMemberList();
    }

    @Override
    public void onAnnouncementClick() {
        // With no announcement the admin data is loaded instead of opening a web page, and
        // getAnnouncementUrl is never called on a null announcement.
        if (this.fragment.group.getAnnouncement() == null) {
            this.fragment.loadChatGroupAdmin();
        } else {
            this.fragment.openWebAnnouncement(this.fragment.group.getAnnouncement().getAnnouncementUrl());
        }
    }

    @Override
    public void onChatClick() {
        this.fragment.loadMemberInfo();
    }

    @Override
    public void onNoticeClick() {
        // Without auth info a notice tap does nothing.
        if (this.fragment.group.getGroupAuth() == null) {
            return;
        }
        if (this.fragment.group.getGroupAuth().getSendNotice() == 1) {
            this.fragment.loadCircleNotify();
        } else {
            this.fragment.openNoticeList(false);
        }
    }
}
