/*
 * Click listener for a group row's status label. When the adapter has a listener, it calls
 * onJoinClick only for groups whose status_join is 0. The status is read at click time, so a
 * change made after binding is seen.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.group.Group;

class JoinButtonListener implements View.OnClickListener {

    final GroupListAdapter adapter;
    final Group group;

    JoinButtonListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            if (group.getStatus_join() == 0) {
                adapter.listener.onJoinClick(group);
            } else if (group.getStatus_join() == 1) {
            }
        }
    }
}
