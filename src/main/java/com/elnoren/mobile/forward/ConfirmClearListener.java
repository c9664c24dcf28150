/*
 * Confirm handler that calls resetVoiceState on the editor first and then switches to panel 1, the
 * same panel VoicePanelCallback returns to.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final ForwardEditActivity owner;

    ConfirmClearListener(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        owner.resetVoiceState();
        owner.switchPanel(1);
    }
}
