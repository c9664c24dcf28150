/*
 * Dialog button handler that only dismisses the CustomerDialog captured at construction; neither
 * the DialogInterface argument nor the stored fragment is used.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener6 implements DialogInterface.OnClickListener {
    final SubscriptionFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener6(SubscriptionFragment subscriptionFragment, CustomerDialog customerDialog) {
        fragment = subscriptionFragment;
        dialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
