/*
 * Opens the topic list of the group shown in a TopicView; a group with a blank id makes the tap do
 * nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.gartetor.util.StringUtils3;

class GroupClickListener implements View.OnClickListener {

    final Group group;
    final TopicView owner;

    GroupClickListener(TopicView owner, Group group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils3.isBlank(group.getId())) {
            GroupNavigator.startTopicList(owner.context, group.getId(), null, null);
        }
    }
}
