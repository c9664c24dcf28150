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
     * Reads the input after dismissing; both getInputView and getInputText are passed on. The
     * selection is reduced to this one contact first.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachmentDialog.dismiss();
        String reason = fragment.attachmentDialog.getInputView();
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(contactInfo);
        fragment.deletePersons(reason,fragment.attachmentDialog.getInputText());
    }
}
