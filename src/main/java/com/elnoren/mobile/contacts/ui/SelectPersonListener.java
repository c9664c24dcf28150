/*
 * Dialog button handler that closes the captured dialog, makes the captured person the only
 * selected person and then starts a chat from the selection. Clearing before adding leaves
 * selectedPersons holding exactly this person when createChatWithSelection runs.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class SelectPersonListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final CustomerDialog dialog;
    final ContactPersonInfo person;

    SelectPersonListener(ContactListFragment fragment, CustomerDialog dialog, ContactPersonInfo person) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.createChatWithSelection();
    }
}
