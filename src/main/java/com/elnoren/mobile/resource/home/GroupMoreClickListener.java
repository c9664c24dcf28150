/*
 * Sends a click on a group's more control to the adapter's groupListener as onTop for the group
 * bound at creation; groupListener must be set before any click.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupMoreClickListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Group group;

    GroupMoreClickListener(HomeSearchAdapter adapter, Group group)
    {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v)
    {
        adapter.groupListener.onTop(group);
    }
}
