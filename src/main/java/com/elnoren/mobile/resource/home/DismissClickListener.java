/*
 * Dialog button handler that closes the dialog whose button was clicked, with no other effect on
 * the screen.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ValidateUnitTask task;

    DismissClickListener(ValidateUnitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
