/*
 * Confirms the single-attachment share dialog: it closes the dialog, makes the target the only
 * selected person and starts chat creation with the dialog's text and chosen images.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class SendConfirmListener implements DialogInterface.OnClickListener {
    final ContactSelectFragment fragment;
    final ContactPersonInfo person;

    SendConfirmListener(ContactSelectFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendDialog.dismiss();
        // The text and images are read from the dialog after it is dismissed, and openChatCreation
        // turns them into message bodies only in TYPE_6 mode.
        String content = fragment.sendDialog.getInputText();
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.openChatCreation(content, fragment.sendDialog.getSelectedImages());
    }
}
