/*
 * Click handler holding one Group and its HomeSearchAdapter; a tap passes the group to
 * onGroupClick on the adapter's groupClickListener, read at click time.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupInfoClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final Group group;

    GroupInfoClickListener(HomeSearchAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupClickListener.onGroupClick(group);
    }
}
