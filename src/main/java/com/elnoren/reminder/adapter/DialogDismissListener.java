/*
 * Closes the dialog whenever any of its buttons is clicked, whichever button the click came from.
 */
package com.elnoren.reminder.adapter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final RemindAdapter3 host;

    DialogDismissListener(RemindAdapter3 host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
