/*
 * Click handler for one group row that makes the same onGroupUnpin call on the adapter's
 * groupActionListener as its sibling handler.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupMenuClickListenerF implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupMenuClickListenerF(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupActionListener.onGroupUnpin(group);
    }
}
