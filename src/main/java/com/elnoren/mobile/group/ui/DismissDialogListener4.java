/*
 * Dialog button handler that just dismisses its dialog, whichever button is pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final MissionFragment panel;

    DismissDialogListener4(MissionFragment panel) {
        this.panel = panel;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
