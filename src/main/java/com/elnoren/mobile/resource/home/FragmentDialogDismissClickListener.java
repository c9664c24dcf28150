/*
 * Dialog button handler that closes the CustomerDialog captured at construction.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class FragmentDialogDismissClickListener implements DialogInterface.OnClickListener {

    final NewHomeSearchFragment fragment;

    final CustomerDialog dialog;

    FragmentDialogDismissClickListener(NewHomeSearchFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The captured dialog is the one dismissed, not the DialogInterface passed into this
        // callback.
        this.dialog.dismiss();
    }
}
