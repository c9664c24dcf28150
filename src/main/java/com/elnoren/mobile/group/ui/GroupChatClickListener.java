/*
 * Routes a tap on the group chat row to onGroupChatClick. It does nothing while the header has no
 * listener set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class GroupChatClickListener implements View.OnClickListener {
    final GroupProfileHeader header;

    GroupChatClickListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (this.header.listener != null) {
            this.header.listener.onGroupChatClick();
        }
    }
}
