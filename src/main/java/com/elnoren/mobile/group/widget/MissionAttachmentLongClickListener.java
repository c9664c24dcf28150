/*
 * Forwards long clicks on a mission view to its longClickListener when one is set. It always
 * returns true, consuming the long click even without a listener.
 */
package com.elnoren.mobile.group.widget;

import android.view.View;
import android.view.View.OnLongClickListener;

class MissionAttachmentLongClickListener implements OnLongClickListener {
    final AttachmentGroupMissionView owner;
    
    MissionAttachmentLongClickListener(AttachmentGroupMissionView owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }
}
