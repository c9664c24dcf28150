/*
 * Passes the group this handler was created with to onNameClick, so the host gets the group bound
 * when setData attached it; ignored while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class HeaderNameClickListener implements View.OnClickListener {

    final GroupInfoHeaderView header;
    final Group group;

    HeaderNameClickListener(GroupInfoHeaderView header, Group group) {
        this.header = header;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (null != header.listener) {
            header.listener.onNameClick(group);
        }
    }
}
