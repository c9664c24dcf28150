package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupNavigator;

class GroupBannerClickListener implements View.OnClickListener {
    final TopicBodyFragment owner;

    GroupBannerClickListener(TopicBodyFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the resource and its group have loaded; it does the same as the group
        // info click.
        if (owner.resource != null && owner.resource.getGroup() != null) {
            GroupNavigator.openTopicList(owner.getActivity(), owner.resource.getGroup());
        }
    }
}
