package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupJoinClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final Group group;

    GroupJoinClickListener(HomeSearchAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupListener.onJoinClick(group);
    }
}
