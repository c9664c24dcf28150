/*
 * Click handler for a recommended group's join button; it passes its group to the adapter's join
 * listener, read at click time so a listener set after binding is still used.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.group.Group;

class JoinClickListener implements View.OnClickListener {

    final GroupRecommendAdapter adapter;
    final Group group;

    JoinClickListener(GroupRecommendAdapter groupRecommendAdapter, Group group) {
        this.adapter = groupRecommendAdapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        adapter.joinListener.onJoinClick(group);
    }
}
