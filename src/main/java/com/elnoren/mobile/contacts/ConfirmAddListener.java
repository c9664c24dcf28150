/*
 * Dialog click listener that ignores the button index and passes the stored group name, contact
 * list and callback to ContactManager.removeGroups. ConfirmMoveListener makes the same call.
 */
package com.elnoren.mobile.contacts;

import android.content.DialogInterface;

import com.gartetor.task.TaskCallback;

import java.util.List;

class ConfirmAddListener implements android.content.DialogInterface.OnClickListener {

    final ContactManager owner;
    final String groupName;
    final List contacts;
    final TaskCallback callback;

    ConfirmAddListener(com.elnoren.mobile.contacts.ContactManager contactmanager, String s, List list, TaskCallback taskcallback) {
        owner = contactmanager;
        groupName = s;
        contacts = list;
        callback = taskcallback;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        owner.removeGroups(groupName, contacts, callback);
    }
}
