/*
 * Confirm handler that starts a new chat with exactly one person from AttentionMemberFragment.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class SelectPersonConfirmListener implements DialogInterface.OnClickListener {

    final AttentionMemberFragment fragment;
    final CustomerDialog alertDialog;
    final ContactPersonInfo person;

    SelectPersonConfirmListener(AttentionMemberFragment contactslistfragment, CustomerDialog customerdialog, ContactPersonInfo contactpersoninfo) {

        super();
        fragment = contactslistfragment;
        alertDialog = customerdialog;
        person = contactpersoninfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        alertDialog.dismiss();
        // Clearing first replaces any earlier selection, so startCreateChat sees only this person;
        // the dialog is already dismissed when the chat starts.
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.startCreateChat();
    }
}
