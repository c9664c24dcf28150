/*
 * Dialog button handler that closes the dialog given at construction, makes the chosen person the
 * only selected person, and then runs the fragment's default forward.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class SelectContactDialogListener implements DialogInterface.OnClickListener {
    final PersonListFragment fragment;
    final CustomerDialog dialog;
    final ContactPersonInfo person;

    SelectContactDialogListener(PersonListFragment fragment, CustomerDialog dialog, ContactPersonInfo person) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // Clearing first drops earlier selections, so the forward goes to this person alone.
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.forwardDefault();
    }
}
