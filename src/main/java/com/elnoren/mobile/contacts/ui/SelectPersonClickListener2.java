/*
 * Confirms starting a chat with one contact. It closes the dialog, replaces the fragment's
 * selectedPersons with that contact and calls startChatCreation.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class SelectPersonClickListener2 implements DialogInterface.OnClickListener {
    final CustomerDialog dialog;
    final ContactPersonInfo person;
    final ContactSelectFragment owner;

    SelectPersonClickListener2(ContactSelectFragment fragment, CustomerDialog customerDialog, ContactPersonInfo contactPersonInfo) {
        this.owner = fragment;
        this.dialog = customerDialog;
        this.person = contactPersonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // Clearing first makes the chat use only this person, even if others were selected.
        this.owner.selectedPersons.clear();
        this.owner.selectedPersons.add(this.person);
        this.owner.startChatCreation();
    }
}
