/*
 * Keeps the fragment's stored group and its header in step with group notifications.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.NotifyFrom;

class GroupInfoListener extends com.elnoren.mobile.group.GroupActionCallback {
    final TopicListFragment activity;

    GroupInfoListener(TopicListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupNotify(Group group, NotifyFrom from) {
        // Only a GROUPINFO notification replaces the stored group; other sources leave it as is.
        if (from == NotifyFrom.GROUPINFO) {
            activity.group = group;
        }
        // The header is refreshed on every notification, when a helper exists.
        if (activity.groupHeaderHelper != null) {
            activity.groupHeaderHelper.setGroup(activity.group);
        }
    }
}
