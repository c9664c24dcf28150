/*
 * Sends a click on a group's join control to the adapter's groupListener as onJoin for the group
 * bound at creation; groupListener must be set first.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupJoinClickListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Group group;

    GroupJoinClickListener(HomeSearchAdapter adapter, Group group)
    {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v)
    {
        adapter.groupListener.onJoin(group);
    }
}
