/*
 * On click, shows the activity's add menu anchored to the clicked view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class GroupResourceViewClickListener implements View.OnClickListener {
    final GroupResourceActivity activity;

    GroupResourceViewClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddMenu(v);
    }
}
