/*
 * Dialog button handler whose action is fixed by flag when the handler is constructed.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final ForwardEditActivity owner;
    final boolean flag;

    ConfirmActionListener(ForwardEditActivity owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When flag is true, it notifies the owner's exitListener if one is set and otherwise does
        // nothing. When flag is false, it calls exitEditor directly.
        if (flag) {
            if (owner.exitListener != null) {
                owner.exitListener.onExitConfirmed();
            }
        } else {
            owner.exitEditor();
        }
    }
}
