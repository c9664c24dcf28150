/*
 * Button handler that closes the CustomerDialog it was built with when any dialog button is
 * pressed.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class TopicDismissListener implements DialogInterface.OnClickListener {
    final TopicDeleteConfirmListener listener;
    final CustomerDialog dialog;
    TopicDismissListener(TopicDeleteConfirmListener l, CustomerDialog customerDialog) {
        this.listener = l;
        this.dialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface paramDialog, int paramInt) {
        // Closes the stored dialog, not the paramDialog reported by the click.
        this.dialog.dismiss();
    }
}
