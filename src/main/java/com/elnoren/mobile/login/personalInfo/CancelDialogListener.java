package com.elnoren.mobile.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * The cancel button of the profile page's ban dialog: only closes it.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final PersonInfoFragment fragment;
    final CustomerDialog dialog;

    CancelDialogListener(PersonInfoFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
