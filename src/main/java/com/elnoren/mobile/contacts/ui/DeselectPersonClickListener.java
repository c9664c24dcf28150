package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * Forwards a click to owner.actionListener as a deselect, passing false to onPersonFriendToggled.
 * Nothing is sent when no listener is set.
 */
class DeselectPersonClickListener implements View.OnClickListener {
    final ContactsFriendAdapter owner;

    final ContactPersonInfo person;

    DeselectPersonClickListener(ContactsFriendAdapter owner, ContactPersonInfo person) {
        this.owner = owner;

        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.actionListener) {
            owner.actionListener.onPersonFriendToggled(person, false);
        }
    }
}
