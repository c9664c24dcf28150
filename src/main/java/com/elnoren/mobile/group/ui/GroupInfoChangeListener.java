/*
 * Group notification callback that replaces the fragment's group with the notified one, but only
 * for notifications from NotifyFrom.GROUPINFO; other sources leave it unchanged.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupActionCallback;
import com.elnoren.mobile.group.NotifyFrom;

class GroupInfoChangeListener extends GroupActionCallback {
    final GroupTopicListFragment fragment;

    GroupInfoChangeListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupNotify(Group group, NotifyFrom from) {
        if (from == NotifyFrom.GROUPINFO) {
            fragment.group = group;
        }
    }
}
