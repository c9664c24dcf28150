/*
 * Key listener for the forced update dialog. That dialog has no cancel button, so a back key down
 * event goes to the owner's double-press exit logic instead of closing it.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForcedUpdateKeyListener implements DialogInterface.OnKeyListener {

    final UpdateChecker2 owner;

    ForcedUpdateKeyListener(UpdateChecker2 owner){
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the down action counts, so one physical press adds one to the exit counter.
        // Returning true stops the dialog's default cancel.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            owner.onBackPressed();
            ret = true;
        }
        return ret;
    }
}
