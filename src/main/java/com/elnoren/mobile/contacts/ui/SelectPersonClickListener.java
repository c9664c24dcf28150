/*
 * Calls owner.actionListener.onPersonChecked with the stored person and false on each click, with
 * no fast-click guard. The call is skipped when the owning adapter has no listener.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class SelectPersonClickListener implements View.OnClickListener {
    final ContactsFriendAdapter owner;

    final ContactPersonInfo person;

    SelectPersonClickListener(ContactsFriendAdapter owner, ContactPersonInfo person) {
        this.owner = owner;

        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.actionListener) {
            owner.actionListener.onPersonChecked(person, false);
        }
    }
}
