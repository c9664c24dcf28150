/*
 * Applies show-pic status changes to the fragment's group and redraws its cover, ignoring changes
 * for other ids or any that arrive once the fragment is finishing.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.util.StringUtils3;

class ShowPicChangeListener implements TopicManager.StatusListener {

    final ResourceTopicListFragment fragment;

    ShowPicChangeListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(String tid, int value) {
        if (!fragment.isFinishing() && StringUtils3.isEqual(tid, fragment.group.getId())) {
            fragment.group.setShowPic(value);
            fragment.refreshCoverImage();
        }
    }
}
