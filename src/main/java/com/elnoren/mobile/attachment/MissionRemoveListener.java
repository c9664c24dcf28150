/*
 * Sends a tap on a mission card's remove button to the owning view's notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class MissionRemoveListener implements View.OnClickListener {
    final MissionAttachmentView owner;
    MissionRemoveListener(MissionAttachmentView owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        owner.notifyListeners();
    }
}
