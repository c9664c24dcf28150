/*
 * Sends a tap on a mission card to the owning view's defaultCallback with that view's current
 * attachment.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class MissionClickListener implements View.OnClickListener {
    final MissionAttachmentView owner;
    MissionClickListener(MissionAttachmentView owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        owner.defaultCallback.onOperation(owner.attachment);
    }
}
