/*
 * Click handler holding one Group; a tap calls onDelete on the adapter's groupListener with that
 * group, the listener being looked up on the adapter at click time.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupSecondaryClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final Group group;

    GroupSecondaryClickListener(HomeSearchAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupListener.onDelete(group);
    }
}
