/*
 * Closes the CustomerDialog it was built with when the button is pressed. It dismisses that
 * captured dialog, not the DialogInterface passed to onClick, and never reads the fragment field.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final ResourceSelectorFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener5(ResourceSelectorFragment outer, CustomerDialog dlg) {
        fragment = outer;
        dialog = dlg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
