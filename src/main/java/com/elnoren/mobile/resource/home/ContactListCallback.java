/*
 * Receives the contact list result, swaps it into the fragment's contactResults, then marks
 * contacts as ready and no longer searching.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.main.ResultCallback;

import java.util.List;

class ContactListCallback implements ResultCallback<ContactPersonInfo> {

    final NewHomeSearchFragment fragment;

    ContactListCallback(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ContactPersonInfo> list) {
        // Clearing first means the list is replaced, not appended; unlike the group callbacks,
        // nothing here re-runs a search or refreshes the adapter.
        this.fragment.contactResults.clear();
        this.fragment.contactResults.addAll(list);
        this.fragment.contactsReady = true;
        this.fragment.searchingContacts = false;
    }
}
