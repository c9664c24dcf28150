/*
 * Listens for picture-display status changes and applies one to the fragment's group when it
 * concerns that group.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.branch.TopicManager;
import com.gartetor.util.StringUtils3;

class ShowPicCallback implements TopicManager.StatusListener {
    ShowPicCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onStatusChanged(String groupId, int showPic) {
        // Ignored once the fragment is finishing or when the group ids differ.
        if (!owner.isFinishing() && StringUtils3.isEqual(groupId, owner.group.getId())) {
            owner.group.setShowPic(showPic);
            owner.showIntroImage();
        }
    }
}
