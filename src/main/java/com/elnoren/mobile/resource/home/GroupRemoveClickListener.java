/*
 * Click handler holding one Group; a tap calls onDismiss on the adapter's groupListener, read at
 * click time, exactly as GroupExitClickListener does.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupRemoveClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final Group group;

    GroupRemoveClickListener(HomeSearchAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.groupListener.onDismiss(group);
    }
}
