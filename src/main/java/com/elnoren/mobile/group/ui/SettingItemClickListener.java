package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * Reloads the group info with the resumed flag of this callback entry.
 */
class SettingItemClickListener implements View.OnClickListener {
    final GroupProfileFragment2.GroupInfoCallback item;

    SettingItemClickListener(GroupProfileFragment2.GroupInfoCallback entry) {
        this.item = entry;
    }

    @Override
    public void onClick(View view) {
        item.reload();
    }
}
