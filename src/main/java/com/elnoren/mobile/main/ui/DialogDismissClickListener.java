/*
 * Dialog button handler for UpdateChecker that dismisses the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker owner;

    DialogDismissClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
