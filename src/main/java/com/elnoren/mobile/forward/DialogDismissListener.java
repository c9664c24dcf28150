/*
 * Button handler that closes the CustomerDialog captured at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final ForwardActivity activity;
    final CustomerDialog dialog;

    DialogDismissListener(ForwardActivity activity, CustomerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
