/*
 * Dialog handler that either undoes a follow or pin for a dynamic item or hides it, depending on
 * the action code and the current state.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group4Newest;

class DynamicAttentionClickListener implements DialogInterface.OnClickListener {
    final DynamicListFragment owner;
    final int action;
    final DynamicDataInfo info;

    DynamicAttentionClickListener(DynamicListFragment owner, int action, DynamicDataInfo info) {
        this.owner = owner;
        this.action = action;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Action 1 works on the item's circle and any other value on its creator. Example: with
        // action 1, a circle whose attention is 1 is unfollowed, while a null circle or attention
        // 0 closes that circle's dynamics instead.
        if (this.action == 1) {
            Group4Newest group = this.info.getCircle();
            boolean attention = group != null && group.getAttention() == 1;
            if (attention) {
                this.owner.setCircleAttention(this.info, false);
            } else {
                this.owner.closeCircleDynamic(this.info);
            }
        } else {
            String uid = this.info.getCreateId();
            // A creator pinned as a top friend is unpinned; otherwise that creator's dynamics are
            // hidden.
            boolean top = this.owner.contactManager.isFriendTop(uid);
            if (top) {
                this.owner.setFriendTop(this.info.getCreateId(), false);
            } else {
                this.owner.hideFriendDynamic(this.info);
            }
        }

    }
}
