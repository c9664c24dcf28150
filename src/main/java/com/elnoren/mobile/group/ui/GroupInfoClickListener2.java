/*
 * Click handler that opens the topic list of the current topic's group.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupNavigator;

class GroupInfoClickListener2 implements View.OnClickListener {
   
    final TopicBodyFragment host;

    GroupInfoClickListener2(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while the topic or its group is null, so a tap before they load is ignored.
        if (host.topic != null && host.topic.getGroup() != null) {
            GroupNavigator.openTopicList(host.getActivity(), host.topic.getGroup());
        }
    }
}
