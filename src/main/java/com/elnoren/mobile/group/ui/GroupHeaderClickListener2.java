/*
 * Header click handler that opens, through GroupNavigator, the topic list of the group the current
 * topic belongs to.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupNavigator;

class GroupHeaderClickListener2 implements View.OnClickListener {
    final TopicBodyFragment owner;

    GroupHeaderClickListener2(TopicBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Ignored while the topic or its group is still null.
        if (owner.topic != null && owner.topic.getGroup() != null) {
            GroupNavigator.openTopicList(owner.getActivity(), owner.topic.getGroup());
        }
    }
}
