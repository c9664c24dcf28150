/*
 * Dialog button handler that only dismisses the CustomerDialog it was built with; the owner
 * activity is stored but not used, and the platform-supplied dialog argument is ignored.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PublishResourceActivity owner;
    final CustomerDialog dialog;

    CancelDialogListener(PublishResourceActivity owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {
        dialog.dismiss();
    }
}
