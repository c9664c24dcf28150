/*
 * Dialog button handler that asks the fragment to send an invitation to the person captured at
 * construction, for whichever button it is attached to.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class RemovePersonListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final ContactPersonInfo person;

    RemovePersonListener(ContactListFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sendInvitation(person);
    }
}
