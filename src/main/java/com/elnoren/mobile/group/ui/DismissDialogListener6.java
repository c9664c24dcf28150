/*
 * Dialog button handler that closes the CustomerDialog it was built with.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener6 implements DialogInterface.OnClickListener {
    
    final TopicBodyFragment.TopicBodyActions host;
    final CustomerDialog dialog;

    DismissDialogListener6(TopicBodyFragment.TopicBodyActions host, CustomerDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the stored dialog rather than the one passed in, and ignores which button was
        // pressed.
        this.dialog.dismiss();
    }
}
