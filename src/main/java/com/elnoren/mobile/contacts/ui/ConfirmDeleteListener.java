package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ContactsListFragment2 fragment;
    final ContactPersonInfo contactInfo;

    ConfirmDeleteListener(ContactsListFragment2 fragment, ContactPersonInfo contactInfo) {
        this.fragment = fragment;
        this.contactInfo = contactInfo;
    }

    /**
     * Reads the input after dismissing; the text and the picked images are sent to this one
     * contact, to which the selection is reduced first.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
        String reason = fragment.attachmentDialog.getInputText();
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(contactInfo);
        fragment.createChatWithContent(reason, fragment.attachmentDialog.getSelectedImages());
    }
}
