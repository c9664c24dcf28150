package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Forwards a click to the fragment with the setting bound to this callback entry.
 */
class SettingItemClickListener implements View.OnClickListener {
    final GroupMemberFragment.GroupInfoCallback item;

    SettingItemClickListener(GroupMemberFragment.GroupInfoCallback entry) {
        this.item = entry;
    }

    @Override
    public void onClick(View view) {
        item.fragment.onSettingItemClick(item.setting);
    }
}
