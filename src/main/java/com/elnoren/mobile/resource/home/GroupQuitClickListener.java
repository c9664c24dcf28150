/*
 * Sends a click on a group's quit control to the adapter's groupListener as onQuit for the group
 * bound at creation; groupListener must be set first.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupQuitClickListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Group group;

    GroupQuitClickListener(HomeSearchAdapter adapter, Group group)
    {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v)
    {
        adapter.groupListener.onQuit(group);
    }
}
