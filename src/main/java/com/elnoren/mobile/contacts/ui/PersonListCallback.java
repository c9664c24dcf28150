/*
 * Passes every selection change from the person list to the fragment, which recounts the selection
 * itself; the list handed in is not read here.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;

import java.util.List;

class PersonListCallback implements ContactsPersonList.OnSelectedItemUpdateListener {

    final ContactListFragment fragment;

    PersonListCallback(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedItemUpdate(List<ContactPersonInfo> selection) {
        fragment.updateSelectedCount();

    }
}
