/*
 * Confirms sharing to one contact. It closes the dialog, makes that contact the only entry in the
 * fragment's selectedPersons and calls shareToChat.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class SelectContactClickListener implements DialogInterface.OnClickListener {
    final CustomerDialog dialog;
    final ContactPersonInfo person;
    final ContactPersonListFragment owner;

    SelectContactClickListener(ContactPersonListFragment fragment, CustomerDialog customerDialog, ContactPersonInfo contactPersonInfo) {
        this.owner = fragment;
        this.dialog = customerDialog;
        this.person = contactPersonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // Cleared first so that earlier selections are not shared as well.
        this.owner.selectedPersons.clear();
        this.owner.selectedPersons.add(this.person);
        this.owner.shareToChat();
    }
}
