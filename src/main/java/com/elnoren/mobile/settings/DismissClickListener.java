/*
 * Dialog button handler that only dismisses the dialog it is attached to, whatever the button
 * index which is.
 */
package com.elnoren.mobile.settings;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AboutSuperlibActivity activity;

    DismissClickListener(AboutSuperlibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
