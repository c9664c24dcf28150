/*
 * Callback for the cancel button of ForwardToGroupHandler's success dialog. It only dismisses the
 * dialog and ignores its owner.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final ForwardToGroupHandler owner;

    DismissListener(ForwardToGroupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
