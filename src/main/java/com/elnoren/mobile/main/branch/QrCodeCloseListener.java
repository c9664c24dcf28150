/*
 * Dialog button handler that resets the owner's QR switch to checked exactly when the profile's
 * getShowQrcode returns 1, then dismisses the dialog.
 */
package com.elnoren.mobile.main.branch;

import android.content.DialogInterface;

class QrCodeCloseListener
implements DialogInterface.OnClickListener {
    final PersonCenterFragment2 owner;

    QrCodeCloseListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setQrSwitchChecked(owner.profile.getShowQrcode() == 1);
        dialog.dismiss();
    }
}
