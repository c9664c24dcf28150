/*
 * Dialog button that sends an invitation to the given contact through the fragment's inviteFriend.
 * The dialog is not dismissed here.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class PersonDeleteClickListener2 implements DialogInterface.OnClickListener {
    final ContactPersonInfo person;
    final ContactSelectFragment owner;

    PersonDeleteClickListener2(ContactSelectFragment fragment, ContactPersonInfo contactPersonInfo) {
        this.owner = fragment;
        this.person = contactPersonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.inviteFriend(this.person);
    }
}
