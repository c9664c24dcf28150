/*
 * Confirm button handler for the plain forward dialog: it closes the dialog, makes the one chosen
 * person the fragment's entire person selection, and starts chat creation with it.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class ForwardConfirmListener implements DialogInterface.OnClickListener {

    final CustomerDialog dialog;

    final ContactPersonInfo person;

    final GroupMemberSearchFragment owner;

    ForwardConfirmListener(GroupMemberSearchFragment zCreateQuestionOptionFragment, CustomerDialog customerDialog, ContactPersonInfo contactperson) {
        owner = zCreateQuestionOptionFragment;
        dialog = customerDialog;
        person = contactperson;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        // Clearing first replaces any earlier person picks; selectedGroups is not cleared, so
        // startCreateChat still sends those groups along.
        owner.selectedPersons.clear();
        owner.selectedPersons.add(person);
        owner.createChatWithSelection();
    }
}
