/*
 * Confirm listener for the PersonGroupDialog. It dismisses the dialog, reads the entered text and,
 * if the text is not empty, asks the owner to fetch the group with that id.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.elnoren.mobile.contacts.widget.PersonGroupDialog;
import com.gartetor.task.TaskCallback;

class InputDialogConfirmListener implements DialogInterface.OnClickListener {

    final ContactManager owner;
    final PersonGroupDialog dialog;
    final TaskCallback callback;

    InputDialogConfirmListener(ContactManager owner, PersonGroupDialog dialog, TaskCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The dialog is dismissed first, so it closes even when the input is empty.
        dialog.dismiss();
        String cid = dialog.getInputText();
        // Null or empty input makes no request, and the callback is not called.
        if (!TextUtils.isEmpty(cid)) {
            owner.fetchGroupById(cid, callback);
        }
    }
}
