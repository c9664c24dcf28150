/*
 * Info click handler that opens, through GroupNavigator, the topic list of the current topic's
 * group.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupNavigator;

class GroupInfoClickListener implements View.OnClickListener {
    final TopicBodyFragment owner;

    GroupInfoClickListener(TopicBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Skipped when the topic or its group is not loaded yet.
        if (owner.topic != null && owner.topic.getGroup() != null) {
            GroupNavigator.openTopicList(owner.getActivity(), owner.topic.getGroup());
        }
    }
}
