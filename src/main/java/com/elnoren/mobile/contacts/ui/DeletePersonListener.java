/*
 * Dialog button handler that asks the fragment to remove the captured person from the current
 * department; the button index is ignored, so any button wired to it removes.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class DeletePersonListener implements DialogInterface.OnClickListener {

    final ContactListFragment fragment;
    final ContactPersonInfo person;

    DeletePersonListener(ContactListFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removePersonFromDept(person);
    }
}
