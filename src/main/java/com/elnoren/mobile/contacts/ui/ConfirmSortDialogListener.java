/*
 * Dialog click handler that starts a chat with one chosen person, carrying the attachment dialog's
 * typed text and selected images.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ConfirmSortDialogListener implements DialogInterface.OnClickListener {
    final PersonListFragment fragment;
    final ContactPersonInfo person;

    ConfirmSortDialogListener(PersonListFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
        String content = fragment.attachmentDialog.getInputText();
        // Replaces any earlier selection so the chat is created with exactly this person.
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.startCreateChat(content, fragment.attachmentDialog.getSelectedImages());
    }
}
