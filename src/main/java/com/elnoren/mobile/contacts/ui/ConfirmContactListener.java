/*
 * Confirmation handler that reduces the fragment's chat selection to one contact and then starts a
 * chat with it.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

class ConfirmContactListener implements DialogInterface.OnClickListener {
    final ContactsListFragment2 fragment;
    final CustomerDialog dialog;
    final ContactPersonInfo contactInfo;

    ConfirmContactListener(ContactsListFragment2 fragment, CustomerDialog dialog, ContactPersonInfo contactInfo) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog parameter is ignored; the CustomerDialog stored at construction is the one
        // closed.
        this.dialog.dismiss();
        // Clearing first means the chat contains only this contact, whatever was selected before.
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(contactInfo);
        fragment.createChat();
    }
}
