/*
 * Confirms sending to one contact from the attachment dialog. The dialog's typed text and selected
 * images go to the fragment's sendToChat with that contact as the only selection.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ConfirmContactClickListener implements DialogInterface.OnClickListener {
    final ContactPersonListFragment owner;
    final ContactPersonInfo person;

    ConfirmContactClickListener(ContactPersonListFragment contactPersonListFragment, ContactPersonInfo contactPersonInfo) {
        this.owner = contactPersonListFragment;
        this.person = contactPersonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.attachmentDialog.dismiss();
        String inputTitle = this.owner.attachmentDialog.getInputText();
        // The list is cleared first so this person becomes the sole entry, whatever was selected
        // before.
        this.owner.selectedPersons.clear();
        this.owner.selectedPersons.add(this.person);
        this.owner.sendToChat(inputTitle, this.owner.attachmentDialog.getSelectedImages());
    }
}
