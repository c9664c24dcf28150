/*
 * Key listener for a forced switch dialog that sends each back key down event to the owner's
 * double-press exit logic.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForcedSwitchKeyListener implements DialogInterface.OnKeyListener {
    final UpdateChecker2 owner;

    ForcedSwitchKeyListener(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Returning true consumes the event, so the dialog does not handle back itself. Key up
        // events and other keys return false and fall through.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            owner.onBackPressed();
            ret = true;
        }
        return ret;
    }
}
