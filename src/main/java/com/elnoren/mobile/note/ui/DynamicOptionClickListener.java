/*
 * Dialog handler that undoes one relation for a dynamic item: action 1 unfollows the item's
 * circle, action 2 unpins the item's creator as a top friend, and any other code does nothing.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;

class DynamicOptionClickListener implements DialogInterface.OnClickListener {
    final DynamicListFragment owner;
    final int action;
    final DynamicDataInfo info;

    DynamicOptionClickListener(DynamicListFragment owner, int action, DynamicDataInfo info) {
        this.owner = owner;
        this.action = action;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.action == 1) {
            this.owner.setCircleAttention(this.info, false);
        } else if (this.action == 2) {
            this.owner.setFriendTop(this.info.getCreateId(), false);
        }

    }
}
