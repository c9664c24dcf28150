/*
 * Relays selection changes from the contact list adapter to the list's selectedItemListener and
 * passes the same person list through unchanged; when no listener is set, the update is dropped.
 */
package com.elnoren.mobile.contacts.widget;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ContactListAdapter;

import java.util.List;

class PersonCallbackForwarder implements ContactListAdapter.OnSelectionChangedListener {
    final ContactsPersonList owner;

    @Override
    public void onSelectedPersonsChanged(List<ContactPersonInfo> persons) {
        if (this.owner.selectedItemListener != null) {
            this.owner.selectedItemListener.onSelectedItemUpdate(persons);
        }
    }

    PersonCallbackForwarder(ContactsPersonList contactsPersonList) {
        this.owner = contactsPersonList;
    }
}
