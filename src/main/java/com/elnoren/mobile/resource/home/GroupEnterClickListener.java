/*
 * Sends a click on a group's enter control to the adapter's groupListener as onMove for the group
 * bound at creation; groupListener must be set first.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupEnterClickListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Group group;

    GroupEnterClickListener(HomeSearchAdapter adapter, Group group)
    {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View arg0)
    {
        adapter.groupListener.onMove(group);
    }
}
