/*
 * Click handler bound to one group: on click it hands that group to onGroupOpen on the adapter's
 * groupActionListener, which must be non-null at that moment.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupOpenListener implements View.OnClickListener {

    final GroupListAdapter adapter;
    final Group group;

    GroupOpenListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupOpen(group);
    }
}
