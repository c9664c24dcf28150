/*
 * Multi-target form of the share confirm handler. On confirm it closes the share dialog and passes
 * the dialog's text and selected images to sendMessages, together with the list given at
 * construction.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.widget.ShareToChatAddDialog;

import java.util.List;

class ConfirmForwardListListener implements DialogInterface.OnClickListener {
    final ForwardCourseActivity activity;
    final ShareToChatAddDialog dialog;
    final List list;

    ConfirmForwardListListener(ForwardCourseActivity activity, ShareToChatAddDialog dialog, List list) {
        this.activity = activity;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        String text = this.dialog.getInputText();
        // The list reference is stored, not copied, so any change made to it before the click is
        // what gets sent.
        activity.sendMessages(list, text, this.dialog.getSelectedImages());
    }
}
