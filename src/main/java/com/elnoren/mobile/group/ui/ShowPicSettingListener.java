/*
 * Applies a show-picture status change to the group on screen. Only when the fragment is not
 * finishing and the group id matches does it store the new value and redraw the group picture.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.branch.TopicManager;
import com.gartetor.util.StringUtils3;

class ShowPicSettingListener implements TopicManager.StatusListener {
    final GroupTopicListFragment fragment;

    ShowPicSettingListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(String groupId, int showPic) {
        if (!this.fragment.isFinishing() && StringUtils3.equals(groupId, this.fragment.group.getId())) {
            this.fragment.group.setShowPic(showPic);
            this.fragment.showGroupPicture();
        }
    }
}
