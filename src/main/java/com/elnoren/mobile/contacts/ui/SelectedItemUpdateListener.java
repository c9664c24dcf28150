/*
 * Relays selection changes from the contact list widget to the fragment's confirm button. The
 * passed list is ignored because the button counts the fragment's own selectedPersons.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;

import java.util.List;

class SelectedItemUpdateListener implements ContactsPersonList.OnSelectedItemUpdateListener {
    final ContactSelectFragment fragment;

    SelectedItemUpdateListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedItemUpdate(List<ContactPersonInfo> selectedPersons) {
        fragment.updateConfirmButton();
    }
}
