/*
 * Click handler for one group row that forwards the click as onGroupOpen to the adapter's
 * groupActionListener, which is read at click time.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupMenuClickListenerD implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupMenuClickListenerD(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupOpen(group);
    }
}
