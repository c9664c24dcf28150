/*
 * Sends the stored person to owner.actionListener.onPersonInvite when clicked. If the owning
 * adapter has no listener set, the click does nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class RemovePersonClickListener implements View.OnClickListener {
    final ContactsFriendAdapter owner;

    final ContactPersonInfo person;

    RemovePersonClickListener(ContactsFriendAdapter owner, ContactPersonInfo person) {
        this.owner = owner;

        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.actionListener) {
            owner.actionListener.onPersonInvite(person);
        }
    }
}
