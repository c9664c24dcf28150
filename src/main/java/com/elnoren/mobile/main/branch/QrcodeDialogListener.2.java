package com.elnoren.mobile.main.branch;

import android.content.DialogInterface;

class QrcodeDialogListener
implements DialogInterface.OnClickListener {
    final PersonCenterFragment2 owner;

    QrcodeDialogListener(PersonCenterFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resets the switch to match the profile's stored flag, where 1 means shown; this needs a
        // non-null profile.
        PersonCenterFragment2.setQrSwitchChecked(owner, owner.profile.getShowQrcode() == 1);
        dialog.dismiss();
    }
}
