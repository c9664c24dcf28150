/*
 * On confirm, closes the attachment dialog, makes the captured person the only selected person and
 * starts chat creation with the dialog's typed title and chosen images. Clearing before adding
 * leaves selectedPersons holding exactly this person when startChatCreate runs.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ConfirmPersonListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final ContactPersonInfo person;

    ConfirmPersonListener(ContactListFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
        String title = fragment.attachmentDialog.getInputText();
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.startChatCreate(title, fragment.attachmentDialog.getSelectedImages());
    }
}
