package com.elnoren.reminder.adapter;

import android.content.DialogInterface;

/**
 * Only closes the dialog it is attached to. The stored host is not used by onClick.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final DeleteAllListener host;

    DialogDismissListener(DeleteAllListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
