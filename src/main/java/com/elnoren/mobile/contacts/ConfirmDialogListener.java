/*
 * Dialog listener that, when clicked, asks the ContactManager to update the remark for key to
 * value and passes the callback along.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

import com.gartetor.task.TaskCallback;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ContactManager owner;
    final String key;
    final String value;
    final TaskCallback callback;

    ConfirmDialogListener(ContactManager owner, String key, String value, TaskCallback callback) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored, so any button wired to this listener
        // triggers the update.
        owner.updateContactRemark(key, value, callback);
    }
}
