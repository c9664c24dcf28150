/*
 * Dialog click listener that closes the PersonGroupDialog and reads what the user typed. If the
 * text is non-empty, it asks ContactManager.renameGroup to change the group identified by the
 * stored input to that text, reporting through the callback.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.elnoren.mobile.contacts.widget.PersonGroupDialog;
import com.gartetor.task.TaskCallback;

class ConfirmInputListener implements android.content.DialogInterface.OnClickListener {

    final ContactManager owner;
    final PersonGroupDialog dialog;
    final String input;
    final TaskCallback callback;

    ConfirmInputListener(com.elnoren.mobile.contacts.ContactManager contactmanager, PersonGroupDialog persongroupdialog, String s, TaskCallback taskcallback) {
        owner = contactmanager;
        dialog = persongroupdialog;
        input = s;
        callback = taskcallback;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.dismiss();
        String s = dialog.getInputText();
        // Null or empty text ends the click with the dialog closed and no rename requested.
        if (!TextUtils.isEmpty(s))
            owner.renameGroup(input, s, callback);
    }
}
