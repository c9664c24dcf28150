/*
 * Click handler holding one Group; a tap calls onDismiss on the adapter's groupListener with that
 * group, the same call GroupRemoveClickListener makes.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupExitClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final Group group;

    GroupExitClickListener(HomeSearchAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupListener.onDismiss(group);
    }
}
