/*
 * Routes a tap on the group settings row, shown by updateGroupSetting, to onGroupSettingClick on
 * the header's listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class GroupSettingClickListener implements View.OnClickListener {
    final GroupProfileHeader header;

    GroupSettingClickListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.listener.onGroupSettingClick();
    }
}
